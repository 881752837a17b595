/*
 * Holds one tool's settings around a rules file, which defaults to pmd/rules.xml under the
 * extension's config directory; failure handling falls back to the extension.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.details

import com.zenvenex.gradleplugins.autoconf.codestyle.CodestyleExtension

class PmdDetails {
    boolean enabled = true
    String toolVersion = '6.8.0'
    String downloadUrl = "https://bitbucket.org/sample-team/codestyle/raw/HEAD/pmd/rules.xml"

    File rulesFile
    /**
     * Null means unset, and getIgnoreFailures then returns the extension's value.
     */
    Boolean ignoreFailures
    private CodestyleExtension extension

    PmdDetails(CodestyleExtension extension) {
        this.extension = extension
        // Fixed at construction and not updated if the extension's configDir changes afterwards.
        this.rulesFile = new File(extension.configDir, "pmd/rules.xml")
    }

    // Falls back to the extension-wide setting when not set here
    boolean getIgnoreFailures() {
        (ignoreFailures == null) ? extension.ignoreFailures : ignoreFailures
    }
}
