/*
 * Applies the FindBugs plugin with HTML reports and an exclude filter under the root directory,
 * then adds a task that downloads that filter from a fixed URL before both analysis tasks.
 */
package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ConfigDownloader
import org.gradle.api.Project
import org.gradle.api.plugins.quality.FindBugs

class FindbugsConfig {

    static final def DEFAULT_FINDBUGS_CONFIG =
            'https://codestyle.example/raw/HEAD/findbugs/excludeFilter.xml'

    def apply(Project project) {
        // Must run first: the download task reads the findbugs extension and looks up findbugsMain
        // and findbugsTest, which exist only once the plugin is applied.
        configurePlugin(project)
        configureDownloadTask(project)
    }

    static def configurePlugin(Project project) {
        // Read from the root project, so getByName throws if the extension isn't registered there.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        return project.with {
            apply plugin: 'findbugs'

            findbugs {
                toolVersion = extension.findbugsVersion
                excludeFilter = file("${project.rootDir}/config/findbugs/excludeFilter.xml")
            }

            // Report in HTML not XML
            tasks.withType(FindBugs) {
                reports {
                    xml.setEnabled(false)
                    html.setEnabled(true)
                }
            }
        }
    }

    static def configureDownloadTask(Project project) {
        def download = project.task("downloadFindbugsConfig")
                .doLast({
            // Read when the task runs, so this is the path set in configurePlugin.
            File configFile = project.findbugs.excludeFilter
            def dl = new ConfigDownloader(DEFAULT_FINDBUGS_CONFIG, configFile, project.logger)
            dl.download()
        })
        (project.tasks.getByName("findbugsMain")).dependsOn(download)
        (project.tasks.getByName("findbugsTest")).dependsOn(download)
    }

}
