/*
 * A Gradle task that hands its url and target file to ConfigDownloader, logging through the
 * project logger.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle

import com.zenvenex.gradleplugins.autoconf.ConfigDownloader

import javax.inject.Inject

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

class OptionalDownloadTask extends DefaultTask {
    /**
     * With these annotations, Gradle can skip the task when url is unchanged and the file still
     * matches its last output.
     */
    @OutputFile
    File file
    @Input
    String url

    @Inject
    OptionalDownloadTask(File file, String url) {
        this.file = file
        this.url = url
    }

    @TaskAction
    def execute() {
        def dl = new ConfigDownloader(url, file, project.logger)
        dl.download()
    }
}
