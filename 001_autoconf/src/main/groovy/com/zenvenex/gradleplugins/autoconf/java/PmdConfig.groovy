/*
 * Applies and configures PMD on a Gradle project, using a rule set file under the root project's
 * config/pmd directory and the PMD version from the root project's autoconf extension. apply sets
 * that shared rule set path first, because both configurePlugin and the download task read it. A
 * downloadPmdConfig task fetches the default rule set into that file, and pmdMain and pmdTest both
 * depend on it.
 */
package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ConfigDownloader
import org.gradle.api.Project

class PmdConfig {

    static final def DEFAULT_PMD_CONFIG = "https://bitbucket.org/example-team/codestyle/raw/HEAD/pmd/rules.xml"

    private String ruleSetFile

    def apply(Project project) {
        ruleSetFile = "${project.rootDir}/config/pmd/rules.xml"

        configurePlugin(project)
        configureDownloadTask(project)
    }

    def configurePlugin(Project project) {
        // The extension must already be registered on the root project, or getByName throws.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        project.with {
            apply plugin: 'pmd'
            pmd {
                toolVersion = extension.pmdVersion
                ruleSetFiles = files(ruleSetFile)
                consoleOutput = false
            }

            // getByName throws unless both tasks exist once PMD is applied; each one writes only
            // an HTML report.
            [tasks.getByName('pmdMain'), tasks.getByName('pmdTest')].each {
                it.with {
                    reports {
                        xml.setEnabled(false)
                        html.setEnabled(true)
                    }
                }
            }
        }
    }

    def configureDownloadTask(Project project) {
        // fetches the shared rule set into the local rule set file before the PMD tasks run
        def download = project.task('downloadPmdConfig').doLast {
            // This runs at execution time, before the PMD tasks, and downloads the rule set only
            // when the local file is missing.
            def dl = new ConfigDownloader(PmdConfig.DEFAULT_PMD_CONFIG, new File(ruleSetFile), project.logger)
            dl.download()
        }

        (project.tasks.getByName('pmdMain')).dependsOn(download)
        (project.tasks.getByName('pmdTest')).dependsOn(download)
    }
}
