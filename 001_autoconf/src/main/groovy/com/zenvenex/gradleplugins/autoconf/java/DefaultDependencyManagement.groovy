/*
 * Applies the Spring dependency-management plugin to a project and registers managed versions for
 * a fixed set of test, logging, utility, HTTP-client and JSON libraries, so build scripts can
 * declare those dependencies without versions. Every version is read from the defaultVersions of
 * the autoconf extension on the root project. apply gates the work on the ProjectHelper check and
 * then calls configureDefaultDependencyManagement, which relies on the dependencyManagement
 * extension that the plugin adds.
 */
package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ProjectHelper

import org.gradle.api.Project

class DefaultDependencyManagement {

    /**
     * Returns whatever the configuration call returns when the check passes; otherwise it returns
     * null without applying the plugin.
     */
    static apply(Project project) {
        if (ProjectHelper.rootPluginHasDependencyManagementPlugin(project)) {
            // This must come before configureDefaultDependencyManagement, because the
            // project.dependencyManagement block used there only exists once this plugin is
            // applied.
            project.plugins.apply 'io.spring.dependency-management'
            return configureDefaultDependencyManagement(project)
        }
        return null
    }

    static configureDefaultDependencyManagement(Project project) {
        // The extension is looked up on the root project, not this project, so every subproject
        // gets the same versions; getByName throws if the root has no such extension.
        def extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        def defaultVersions = extension.defaultVersions

        project.dependencyManagement {
            dependencies {
                dependency "junit:junit:${defaultVersions.junit4}"

                // A dependencySet gives one version to every entry, so the junit5 value governs
                // both jupiter-api and jupiter-engine.
                dependencySet(group: 'org.junit.jupiter', version: defaultVersions.junit5) {
                    entry 'junit-jupiter-api'
                    entry 'junit-jupiter-engine'
                }
                dependency "org.junit.platform:junit-platform-launcher:${defaultVersions.junit5Platform}"

                dependency("org.spockframework:spock-core:${defaultVersions.spock}") {
                    // Keeps spock-core from bringing in groovy-all; the groovy artifact is managed
                    // separately further down.
                    exclude "org.codehaus.groovy:groovy-all"
                }
                dependency "org.objenesis:objenesis:${defaultVersions.objenesis}"

                dependencySet(group: 'org.slf4j', version: defaultVersions.slf4j) {
                    entry 'slf4j-api'
                    entry 'slf4j-simple'
                    entry 'jcl-over-slf4j'
                }
                dependencySet(group: 'ch.qos.logback', version: defaultVersions.logback) {
                    entry 'logback-classic'
                    entry 'logback-core'
                }

                dependency group: 'com.h2database', name: 'h2', version: defaultVersions.h2

                dependency "org.codehaus.groovy:groovy:${defaultVersions.groovy}"
                dependency group: 'org.apache.commons', name: 'commons-collections4', version: defaultVersions.commonsCollections4
                dependency group: 'org.apache.commons', name: 'commons-lang3', version: defaultVersions.commonsLang3
                dependency group: 'commons-io', name: 'commons-io', version: defaultVersions.commonsIo
                dependency group: 'commons-codec', name: 'commons-codec', version: defaultVersions.commonsCodec

                dependency group: 'com.google.guava', name: 'guava', version: defaultVersions.guava

                dependencySet(group: 'io.github.openfeign', version: defaultVersions.feign) {
                    entry 'feign-core'
                    entry 'feign-jackson'
                    entry 'feign-slf4j'
                }
                dependency group: 'org.eclipse.jgit', name: 'org.eclipse.jgit', version: defaultVersions.jgit
                dependencySet(group: 'com.fasterxml.jackson.core', version: defaultVersions.jackson) {
                    entry 'jackson-core'
                    entry 'jackson-databind'
                    entry 'jackson-annotations'
                }
                // Both Jackson groups read defaultVersions.jackson, so the core and datatype
                // modules always resolve to the same version.
                dependencySet(group: 'com.fasterxml.jackson.datatype', version: defaultVersions.jackson) {
                    entry 'jackson-datatype-jdk8'
                    entry 'jackson-datatype-jsr310'
                }
                dependency group: 'org.projectlombok', name: 'lombok', version: defaultVersions.lombok
            }
        }
    }

}
