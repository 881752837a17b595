package com.zenvenex.gradleplugins.autoconf.codestyle

import com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig.CheckstyleConfig
import com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig.CodenarcConfig
import com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig.PmdConfig
import com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig.SpotbugsConfig

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.util.VersionNumber

class AutoconfCodestylePlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {
        validateProject(project)

        // The guard avoids a duplicate-name failure if the extension already exists. The project
        // is passed to the extension's constructor.
        if (project.extensions.findByName(CodestyleExtension.NAME) == null) {
            project.extensions.create(CodestyleExtension.NAME, AutoconfCodestyleExtension, project)
        }

        ([project] + project.subprojects).forEach {
            // Fresh config objects are created for each project in the list.
            new SpotbugsConfig().apply(it)
            new CheckstyleConfig().apply(it)
            new PmdConfig().apply(it)
            new CodenarcConfig().apply(it)
        }
    }

    static void validateProject(Project project) {
        def version = project.getGradle().gradleVersion
        // Compared as version numbers: '5.6.4' throws, while '6.0' and '10.0' pass.
        if (VersionNumber.parse(version) < VersionNumber.parse('6.0')) {
            def msg = String.format("This plugin requires at least Gradle version 6.0. Version detected: %s", version)
            throw new IllegalStateException(msg)
        }
    }
}
