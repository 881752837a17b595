/*
 * Sets up Maven publishing of the project's java component, with coordinates taken from the
 * project, to the local Maven repository.
 */
package com.zenvenex.gradleplugins.autoconf.java

import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.publish.maven.MavenPublication

class MavenConfig {
    def apply(Project project) {
        // Applied first because the publishing block below comes from this plugin.
        project.plugins.apply('maven-publish')

        project.with {
            publishing {
                publications {
                    maven(MavenPublication) {
                        // The root project's group wins; the project's own group is used only when
                        // the root's is empty.
                        groupId = project.rootProject.group
                        if (!groupId) {
                            groupId = project.group
                        }
                        // A group equal to the root project's name counts as unset
                        if (!groupId || groupId == project.rootProject.name) {
                            throw new GradleException("The maven groupId doesn\'t seem to be set. Please set" +
                                    " \'project.group\' on the root project.")
                        }
                        // Each project's own name, so projects sharing a group stay distinct.
                        artifactId = project.name

                        from components.java
                    }
                }
                repositories {
                    mavenLocal()
                }
            }
        }
    }
}
