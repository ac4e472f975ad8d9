/*
 * Dagger scope annotation, retained at runtime, used to scope components such as TuningComponent.
 */
package com.valvanor.tuner.dagger.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
