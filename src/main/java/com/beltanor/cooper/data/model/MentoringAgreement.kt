package com.beltanor.cooper.data.model

/**
 * All four fields are plain mutable strings, and equality compares them all.
 */
data class MentoringAgreement(
    var notes: String,
    var duration: String,
    var duration_type: String,
    var confidentiality: String,
) {}
