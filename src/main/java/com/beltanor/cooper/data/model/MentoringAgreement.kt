package com.beltanor.cooper.data.model

import java.io.Serializable

/**
 * The four text fields are plain mutable strings and id is the agreement's id; equality compares
 * them all. Serializable, as it travels inside a Match.
 */
data class MentoringAgreement(
    var notes: String,
    var duration: String,
    var duration_type: String,
    var confidentiality: String,
    var id: Int = 0,
) : Serializable {}
