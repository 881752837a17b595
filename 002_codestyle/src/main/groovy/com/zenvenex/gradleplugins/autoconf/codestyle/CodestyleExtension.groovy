/*
 * Defines the shape of the `codestyle` build-script extension: a shared config directory, an
 * ignoreFailures flag, and four per-tool details objects. Each tool has a getter and a closure
 * form that configure the same object.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle

import com.zenvenex.gradleplugins.autoconf.codestyle.details.CheckstyleDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.CodeNarcDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.PmdDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.SpotBugsDetails

interface CodestyleExtension {
    /**
     * The plugin looks up and creates the extension under this name.
     */
    String NAME = 'codestyle'

    File getConfigDir()

    CheckstyleDetails getCheckstyle()

    void checkstyle(Closure details)

    SpotBugsDetails getSpotbugs()

    void spotbugs(Closure details)

    CodeNarcDetails getCodenarc()

    void codenarc(Closure details)

    PmdDetails getPmd()

    void pmd(Closure details)

    boolean getIgnoreFailures()

    void setIgnoreFailures(boolean ignoreFailures)
}
