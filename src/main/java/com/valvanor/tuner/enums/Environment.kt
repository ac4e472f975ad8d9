/*
 * Three environments, each paired with a lowercase string in value.
 */
package com.valvanor.tuner.enums

enum class Environment(val value: String) {

    ACTIVE("active"),
    QA("qa"),
    PROD("production")
}
