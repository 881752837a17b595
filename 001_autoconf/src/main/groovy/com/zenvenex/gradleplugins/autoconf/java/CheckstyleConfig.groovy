package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ConfigDownloader
import org.gradle.api.Project
import org.gradle.api.plugins.quality.Checkstyle

class CheckstyleConfig {
    static final def DEFAULT_CHECKSTYLE_CONFIG = 'https://codestyle.example/checkstyle/checkstyle.xml'

    def apply(Project project) {
        configurePlugin(project)
        configureDownloadTask(project)
    }

    def configurePlugin(Project project) {
        // getByName throws if the root project never registered the extension.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        project.with {
            apply plugin: 'checkstyle'

            dependencies {
                checkstyle "com.puppycrawl.tools:checkstyle:${extension.checkstyleVersion}"
            }
            checkstyle {
                configDir(project.file("${project.rootDir}/config/checkstyle"))
            }

            tasks.withType(Checkstyle) {
                reports {
                    xml.enabled false
                    html.enabled true
                }
            }

        }
    }

    static def configureDownloadTask(Project project) {
        def download = project.task('downloadCheckstyleConfig').doLast {
            // This is read when the task runs, so it follows the configDir set above.
            File configFile = project.checkstyle.configFile
            def dl = new ConfigDownloader(
                DEFAULT_CHECKSTYLE_CONFIG,
                configFile,
                project.logger
            )
            dl.download()
        }

        // download the config file before we run checkstyle
        project.tasks.getByName('checkstyleMain').dependsOn download
        // getByName fails here unless a test source set produced this task.
        project.tasks.getByName('checkstyleTest').dependsOn download
    }
}
