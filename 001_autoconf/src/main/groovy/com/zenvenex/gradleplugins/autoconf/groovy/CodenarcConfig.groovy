/*
 * Applies the Gradle CodeNarc plugin, taking its tool version from the root project's autoconf
 * extension and producing HTML but not XML reports. It also adds a downloadCodenarcConfig task
 * that fetches a shared rule file into CodeNarc's configFile. The main and test CodeNarc tasks
 * depend on that download task.
 */
package com.zenvenex.gradleplugins.autoconf.groovy

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ConfigDownloader

import org.gradle.api.Project
import org.gradle.api.plugins.quality.CodeNarc

class CodenarcConfig {
    static final DEFAULT_CODENARC_CONFIG = 'https://config.example/codenarc/codenarc.xml'

    def apply(Project project) {
        // The plugin must be applied first, because the download wiring looks up codenarcMain and
        // codenarcTest, and getByName throws if they do not exist yet.
        configurePlugin(project)
        configureDownloadTask(project)
    }

    static def configurePlugin(Project project) {
        // Read from the root project, so every subproject uses the one codenarcVersion set there.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        project.with {
            apply plugin: 'codenarc'
            codenarc {
                toolVersion = extension.codenarcVersion
            }
            tasks.withType(CodeNarc) {
                reports {
                    xml.enabled false
                    html.enabled true
                }
            }
        }
    }

    static def configureDownloadTask(Project project) {
        def download = project.task('downloadCodenarcConfig').doLast {
            // Read inside doLast, at execution time, so a configFile set later in the build script
            // is still honoured.
            File configFile = project.codenarc.configFile
            def dl = new ConfigDownloader(
                    DEFAULT_CODENARC_CONFIG, configFile, project.logger
            )
            dl.download()
        }

        project.tasks.getByName('codenarcMain').dependsOn(download)
        project.tasks.getByName('codenarcTest').dependsOn(download)
    }
}
