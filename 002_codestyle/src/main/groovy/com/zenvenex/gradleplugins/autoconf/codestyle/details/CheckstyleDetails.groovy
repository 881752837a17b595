/*
 * Holds one tool's settings (on/off switch, tool version, download URL, config directory and
 * failure policy) tied to a shared CodestyleExtension, whose config directory and ignoreFailures
 * value supply the defaults.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.details

import com.zenvenex.gradleplugins.autoconf.codestyle.CodestyleExtension

class CheckstyleDetails {
    boolean enabled = true
    String toolVersion = '8.13'
    String downloadUrl = "https://bitbucket.org/sample-team/codestyle/raw/HEAD/checkstyle/checkstyle.xml"

    File configDir
    /**
     * Boxed so that null means unset, which makes getIgnoreFailures use the extension's value.
     */
    Boolean ignoreFailures
    private CodestyleExtension extension

    CheckstyleDetails(CodestyleExtension extension) {
        this.extension = extension
        // Computed once here, so changing the extension's configDir later does not move this
        // default.
        this.configDir = new File(extension.configDir, "checkstyle")
    }

    // Falls back to the extension-wide setting when not set here
    boolean getIgnoreFailures() {
        (ignoreFailures == null) ? extension.ignoreFailures : ignoreFailures
    }

    /**
     * Goes through the File overload so that relative paths are resolved the same way.
     */
    void setConfigDir(String dir) {
        setConfigDir(new File(dir))
    }

    // Resolve relative paths against the extension's config dir
    void setConfigDir(File file) {
        // For example, 'cs' with an extension configDir of 'config' becomes 'config/cs'; absolute
        // paths are kept unchanged.
        if (!file.isAbsolute()) {
            file = extension.configDir.toPath().resolve(file.toPath()).toFile()
        }
        this.configDir = file
    }
}
