/*
 * Models a non-negative major.minor.patch version that orders field by field, bumps by resetting
 * lower fields, and parses from a SemVer-like string. Parsing matches a regex and then passes
 * through the constructor's checks.
 */
package com.renrilin.pop.schema

import java.util.regex.Pattern

/**
 * [Version]s cannot be less than 0 on any element. Additionally no "pre-release" tags or
 * semver addendums are supported.
 */
data class Version(val major: Int, val minor: Int = 0, val patch: Int = 0): Comparable<Version> {

  init {
    require(major >= 0) { "major must be >= 0; $major was presented" }
    require(minor >= 0) { "minor must be >= 0; $minor was presented" }
    require(patch >= 0) { "patch must be >= 0; $patch was presented" }
  }

  override fun toString() = "$major.$minor.$patch"

  override fun compareTo(other: Version): Int {

    if(this === other) return 0

    // Subtracting non-negative fields cannot overflow; for example, 2.0.0 against 1.9.9 returns 1
    // here.
    val maj = major - other.major
    if(maj != 0) return maj

    val min = minor - other.minor
    if(min != 0) return min

    return patch - other.patch
  }

  fun bumpMajor(): Version = this.copy(major = major + 1, minor = 0, patch = 0)
  fun bumpMinor(): Version = this.copy(major = major, minor = minor + 1, patch = 0)
  fun bumpPatch(): Version = this.copy(major = major, minor = minor, patch = patch + 1)

  companion object {

    // Each field takes one to six digits, minor and patch are optional, and any hyphen suffix is
    // accepted but dropped.
    private val semverPattern = Pattern.compile("([0-9]{1,6})(?:\\.([0-9]{1,6})(?:\\.([0-9]{1,6}))?)?(?:-.*)?")

    fun from(semver: String): Version {
      val matcher = semverPattern.matcher(semver)
      if (matcher.matches()) {
        val major = Integer.parseInt(matcher.group(1))
        val minor = matcher.group(2)?.let { Integer.parseInt(it) } ?: 0
        val patch = matcher.group(3)?.let { Integer.parseInt(it) } ?: 0
        return Version(major, minor, patch)
      }

      throw IllegalArgumentException("'$semver' is not a valid SemVer")
    }
  }
}
