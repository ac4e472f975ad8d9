package com.valvanor.tuner.mvp.model

/**
 * A chord or scale selection: root index into the note array, category position and extension id.
 * Stored in preferences as its toString, "root,category,extension".
 */
class Chord(val root: Int, val category: Int, val extension: Int) {
    override fun toString(): String = "$root,$category,$extension"
}
