/*
 * Holds one tool's settings around a single config file, which defaults to codenarc/codenarc.xml
 * under the extension's config directory; ignoreFailures falls back to the extension's value.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.details

import com.zenvenex.gradleplugins.autoconf.codestyle.CodestyleExtension

class CodeNarcDetails {
    boolean enabled = true
    String toolVersion = '1.2.1'
    String downloadUrl = "https://bitbucket.org/sample-team/codestyle/raw/HEAD/codenarc/codenarc.xml"

    File configFile
    /**
     * Boxed so that null means unset and the extension-wide value applies.
     */
    Boolean ignoreFailures
    private CodestyleExtension extension

    CodeNarcDetails(CodestyleExtension extension) {
        this.extension = extension
        // Resolved once at construction, so later changes to the extension's configDir do not
        // affect it.
        this.configFile = new File(extension.configDir, "codenarc/codenarc.xml")
    }

    // Falls back to the extension-wide setting when not set here
    boolean getIgnoreFailures() {
        (ignoreFailures == null) ? extension.ignoreFailures : ignoreFailures
    }
}
