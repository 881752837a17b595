/*
 * Gradle task that logs each entry of the autoconf extension's default version map at warning
 * level.
 */
package com.zenvenex.gradleplugins.autoconf

import org.gradle.api.logging.LogLevel
import org.gradle.api.tasks.TaskAction

/**
 * Shows all default versions.
 */
class DefaultVersionsTask extends AbstractAutoconfTask {
    static final String NAME = 'defaultVersions'

    DefaultVersionsTask() {
        description = 'Show default versions for dependencies'
    }

    @TaskAction
    def task() {
        AutoconfExtension extension = project.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        project.logger.log(LogLevel.WARN, 'Default Versions: ')
        // Each entry becomes one "key: value" line. WARN level keeps the output visible without
        // --info, and an empty map logs an empty line.
        project.logger.log(LogLevel.WARN, extension.defaultVersions.collect { k, v -> "$k: $v" }.join('\n'))
    }
}
