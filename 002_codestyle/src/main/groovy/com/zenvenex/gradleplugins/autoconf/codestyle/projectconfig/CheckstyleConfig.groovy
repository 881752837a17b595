package com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig

import com.zenvenex.gradleplugins.autoconf.codestyle.OptionalDownloadTask
import com.zenvenex.gradleplugins.autoconf.codestyle.details.CheckstyleDetails

import org.gradle.api.Project
import org.gradle.api.plugins.quality.Checkstyle

class CheckstyleConfig extends ExtensionAwareConfig {

    @Override
    void apply(Project project) {
        // Deferred so values the build script assigns to the extension are already set when read.
        project.afterEvaluate {
            applyAfterEvaluate(project)
        }
    }

    private static void applyAfterEvaluate(Project project) {
        CheckstyleDetails details = getExtension(project).checkstyle
        if (!details.enabled) return
        configurePlugin(project, details)
        configureDownloadTask(project, details)
    }

    private static void configurePlugin(Project project, CheckstyleDetails checkstyleDetails) {
        project.with {
            apply plugin: 'checkstyle'

            dependencies {
                checkstyle "com.puppycrawl.tools:checkstyle:${checkstyleDetails.toolVersion}"
            }

            checkstyle {
                configDirectory.set(checkstyleDetails.configDir)
                ignoreFailures = checkstyleDetails.ignoreFailures
                // With zero warnings allowed, any warning fails the task unless ignoreFailures is
                // set.
                maxWarnings = 0
            }

            tasks.withType(Checkstyle) {
                reports {
                    xml.enabled(false)
                    html.enabled(true)
                }
            }
        }
    }

    private static Object configureDownloadTask(Project project, CheckstyleDetails checkstyle) {
        def directory = project.checkstyle.configDirectory

        def download = project.tasks.create('downloadCheckstyleConfig', OptionalDownloadTask,
                directory.file('checkstyle.xml').get().asFile,
                checkstyle.downloadUrl)

        // findByName returns null when the task doesn't exist, so the dependency is skipped.
        project.tasks.findByName('checkstyleMain')?.dependsOn download
        project.tasks.findByName('checkstyleTest')?.dependsOn download
    }
}
