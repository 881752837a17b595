/*
 * Holds one tool's settings around an exclude filter file, which defaults to
 * spotbugs/excludeFilter.xml under the extension's config directory; ignoreFailures falls back to
 * the extension.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.details

import com.zenvenex.gradleplugins.autoconf.codestyle.CodestyleExtension

class SpotBugsDetails {
    boolean enabled = true
    String toolVersion = '4.0.2'
    String downloadUrl = "https://bitbucket.org/sample-team/codestyle/raw/HEAD/spotbugs/excludeFilter.xml"

    File excludeFilter
    /**
     * Boxed so that null means unset and the extension-wide value applies.
     */
    Boolean ignoreFailures
    private CodestyleExtension extension

    SpotBugsDetails(CodestyleExtension extension) {
        this.extension = extension
        // Computed once from the extension's configDir when this object is built; it is not
        // re-resolved later.
        this.excludeFilter = new File(extension.configDir, "spotbugs/excludeFilter.xml")
    }

    // Falls back to the extension-wide setting when not set here
    boolean getIgnoreFailures() {
        (ignoreFailures == null) ? extension.ignoreFailures : ignoreFailures
    }
}
