/*
 * Applies the SpotBugs plugin to a project and adds a task that fetches a default exclude filter.
 * apply runs configurePlugin first, which sets the filter path on the spotbugs extension, then
 * configureDownloadTask, whose task reads that path back and is wired ahead of both analysis
 * tasks.
 */
package com.zenvenex.gradleplugins.autoconf.java

import com.github.spotbugs.SpotBugsTask
import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ConfigDownloader
import org.gradle.api.Project

class SpotbugsConfig {
    static final DEFAULT_SPOTBUGS_CONFIG = 'https://codestyle.example/raw/HEAD/spotbugs/excludeFilter.xml'

    def apply(Project project) {
        configurePlugin(project)
        configureDownloadTask(project)
    }

    static def configurePlugin(Project project) {
        // The extension is looked up on the root project, so it must be registered there before
        // this runs.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        def config = project.file("${project.rootDir}/config/findbugs/excludeFilter.xml")
        // An existing FindBugs filter takes precedence; otherwise the SpotBugs path is used even
        // if that file does not exist yet.
        if (config.exists()) {
            project.logger.warn("Re-using FindBugs config file ${config}. For SpotBugs, please move " +
                    "the file to config/spotbugs.")
        } else {
            config = project.file("${project.rootDir}/config/spotbugs/excludeFilter.xml")
        }
        project.with {
            apply plugin: 'com.github.spotbugs'
            spotbugs {
                toolVersion = extension.spotbugsVersion
                excludeFilter = config
            }
            // Every SpotBugs task gets HTML reports only.
            tasks.withType(SpotBugsTask) {
                reports {
                    xml.setEnabled(false)
                    html.setEnabled(true)
                }
            }
        }
    }

    static def configureDownloadTask(Project project) {
        // Fetches the default exclude filter into the configured location before the SpotBugs tasks run
        def download = project.task('downloadSpotbugsConfig').doLast {
            // The path is read when the task executes, so it follows whatever configurePlugin set.
            File configFile = project.spotbugs.excludeFilter
            def dl = new ConfigDownloader(DEFAULT_SPOTBUGS_CONFIG, configFile, project.logger)
            dl.download()
        }
        // These tasks exist only after configurePlugin applied the plugin, which is why apply
        // calls it first.
        project.tasks.getByName('spotbugsMain').dependsOn(download)
        project.tasks.getByName('spotbugsTest').dependsOn(download)
    }
}
