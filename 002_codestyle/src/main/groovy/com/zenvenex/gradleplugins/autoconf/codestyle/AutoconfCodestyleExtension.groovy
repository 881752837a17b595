package com.zenvenex.gradleplugins.autoconf.codestyle

import com.zenvenex.gradleplugins.autoconf.codestyle.details.CheckstyleDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.CodeNarcDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.PmdDetails
import com.zenvenex.gradleplugins.autoconf.codestyle.details.SpotBugsDetails

import org.apache.commons.lang3.ObjectUtils
import org.gradle.api.Project

class AutoconfCodestyleExtension implements CodestyleExtension {
    Project project
    File configDir
    /**
     * Starts false. A private field gets no Groovy-generated property, so the explicit accessors
     * below provide the interface's ignoreFailures property.
     */
    private boolean ignoreFailures = false
    CheckstyleDetails checkstyle
    SpotBugsDetails spotbugs
    CodeNarcDetails codenarc
    PmdDetails pmd

    AutoconfCodestyleExtension(Project project) {
        this.project = project
        // config lives in the root of a multi-project build, or in the project itself
        this.configDir = ObjectUtils.defaultIfNull(project.getParent(), project).file('config/codestyle')
        // Built after configDir is set, each receiving this extension.
        this.checkstyle = new CheckstyleDetails(this)
        this.spotbugs = new SpotBugsDetails(this)
        this.codenarc = new CodeNarcDetails(this)
        this.pmd = new PmdDetails(this)
    }

    @Override
    void checkstyle(Closure details) {
        details.delegate = checkstyle
        // With DELEGATE_FIRST, an unqualified name inside the block resolves on the details object
        // before the build script, so an assignment lands on that tool's settings.
        details.resolveStrategy = Closure.DELEGATE_FIRST
        details.call()
    }

    @Override
    void spotbugs(Closure details) {
        details.delegate = spotbugs
        details.resolveStrategy = Closure.DELEGATE_FIRST
        details.call()
    }

    @Override
    void codenarc(Closure details) {
        details.delegate = codenarc
        details.resolveStrategy = Closure.DELEGATE_FIRST
        details.call()
    }

    @Override
    void pmd(Closure details) {
        details.delegate = pmd
        details.resolveStrategy = Closure.DELEGATE_FIRST
        details.call()
    }

    @Override
    boolean getIgnoreFailures() {
        return ignoreFailures
    }

    @Override
    void setIgnoreFailures(boolean val) {
        ignoreFailures = val
    }
}
