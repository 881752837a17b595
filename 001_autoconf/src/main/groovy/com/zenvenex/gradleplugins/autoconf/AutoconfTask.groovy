/*
 * Task that looks up the autoconf extension and logs a fixed message at WARN level.
 */
package com.zenvenex.gradleplugins.autoconf

import org.gradle.api.logging.LogLevel
import org.gradle.api.tasks.TaskAction

class AutoconfTask extends AbstractAutoconfTask {
    @TaskAction
    def task() {
        AutoconfExtension extension = project.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        getProject().getLogger().log(LogLevel.WARN, "MEH")
    }
}
