package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ProjectHelper
import org.gradle.api.Project

class DefaultJavaConfig {

    static def apply(Project project) {
        // allprojects includes the root project, so it gets the same setup as the subprojects.
        project.allprojects.each { sub ->
            configureDefaultJavaConfig(sub)
        }
    }

    static def configureDefaultJavaConfig(Project project) {
        // Waiting for afterEvaluate lets the check see plugins applied anywhere in the project's
        // own build script.
        project.afterEvaluate {
            if (ProjectHelper.hasJavaPlugin(project)) {
                configureJavaConfig(project)
            }
        }
    }

    static def configureJavaConfig(Project project) {
        configureTestReport(project)
        configureDependencyManagement(project)
        configureDefaultDependencies(project)
        configureTestFramework(project)
        configureCheckstyleConfig(project)
        configureSpotbugsConfig(project)
        configurePmd(project)
        configureJacoco(project)
        configureMavenPublish(project)
    }

    static def configureMavenPublish(Project project) {
        new MavenConfig().apply(project)
    }

    static def configureJacoco(Project project) {
        new JacocoConfig().apply(project)
    }

    static def configureSpotbugsConfig(Project project) {
        new SpotbugsConfig().apply(project)
    }

    static def configurePmd(Project project) {
        new PmdConfig().apply(project)
    }

    static def configureCheckstyleConfig(Project project) {
        new CheckstyleConfig().apply(project)
    }

    static def configureTestFramework(Project project) {
        def extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        // Groovy projects return here, so they get no JUnit dependencies from this class.
        if (ProjectHelper.hasGroovyPlugin(project)) {
            return
        }

        // With junit5 true, the launcher, Jupiter API and engine are added; otherwise only
        // junit:junit at defaultVersions.junit4.
        if (extension.junit5) {
            configureJunit5(project)
        } else {
            configureJunit4(project, extension)
        }
    }

    static def configureJunit4(Project project, AutoconfExtension extension) {
        project.with {
            dependencies {
                testCompile "junit:junit:${extension.defaultVersions.junit4}"
            }
        }
    }

    static def configureJunit5(Project project) {
        def extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        def defaultVersions = extension.defaultVersions

        project.with {
            dependencies {
                testRuntime "org.junit.platform:junit-platform-launcher:${defaultVersions.junit5Platform}"
                testCompile "org.junit.jupiter:junit-jupiter-api:${defaultVersions.junit5}"
                testRuntime "org.junit.jupiter:junit-jupiter-engine:${defaultVersions.junit5}"
            }

            // The Gradle test task runs Jupiter tests only when it uses the JUnit Platform.
            test {
                useJUnitPlatform()
            }

            // configurations depending on both JUnit 5 and JUnit 4 drop the JUnit 4 group
            final def junit = 'junit'
            // Only declared dependencies are checked, but a matching configuration's exclude also
            // drops transitive junit artifacts.
            configurations.findAll {
                it.dependencies*.group.contains('org.junit.jupiter') &&
                        it.dependencies*.group.contains(junit)
            }.forEach { it.exclude(group: junit) }
        }
    }

    static def configureTestReport(Project project) {
        project.with {
            test {
                reports {
                    // XML and HTML test reports are both produced.
                    junitXml.enabled = true
                    html.enabled = true
                }
            }
        }
    }

    static def configureDefaultDependencies(Project project) {
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension
        def defaultVersions = extension.defaultVersions

        project.with {
            dependencies {
                compile "org.slf4j:slf4j-api:${defaultVersions.slf4j}"
                // Lombok goes on the compile-only and annotation-processor paths for main and test
                // code, so it stays off the runtime classpath.
                if (extension.lombok) {
                    annotationProcessor "org.projectlombok:lombok:${defaultVersions.lombok}"
                    testAnnotationProcessor "org.projectlombok:lombok:${defaultVersions.lombok}"
                    compileOnly "org.projectlombok:lombok:${defaultVersions.lombok}"
                    testCompileOnly "org.projectlombok:lombok:${defaultVersions.lombok}"
                }

                // Logback binds slf4j for tests only, while main code depends on just the slf4j
                // API.
                testCompile "ch.qos.logback:logback-classic:${defaultVersions.logback}"
            }
        }
    }

    static def configureDependencyManagement(Project project) {
        new DefaultDependencyManagement().apply(project)
    }
}
