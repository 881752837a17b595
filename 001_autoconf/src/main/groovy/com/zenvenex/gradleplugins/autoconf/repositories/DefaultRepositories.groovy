/*
 * Gives the root project and every subproject one shared repository list, which Gradle searches in
 * declared order.
 */
package com.zenvenex.gradleplugins.autoconf.repositories

import groovy.util.logging.Slf4j
import org.gradle.api.Project

/**
 * Configure repositories used to resolve dependencies and plugins.
 */
@Slf4j
class DefaultRepositories {

    static def apply(Project project) {
        // allprojects includes the root as well as each subproject.
        project.allprojects.each { sub -> configureDefaultRepositories(sub) }
    }

    private static def configureDefaultRepositories(Project project) {
        log.info "Configuring default repositories for project: " + project

        project.with {
            repositories {

                // The local Maven cache comes first, so locally installed artifacts win over
                // JCenter, the plugin portal and Maven Central.
                mavenLocal()
                jcenter()

                // gradle plugins maven repository
                maven {
                    url 'https://plugins.gradle.org/m2/'
                }

                mavenCentral()
            }
        }
    }
}
