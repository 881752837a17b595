/*
 * Adds placeholder 'test' and 'publish' tasks to this project and every subproject, and configures
 * its wrapper, deferring both until evaluation so build-script settings are seen.
 */
package com.zenvenex.gradleplugins.autoconf.tasks

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import org.gradle.api.Project
import org.gradle.api.tasks.wrapper.Wrapper

class DefaultTasks {

    static apply(Project project) {
        createDefaultTasks(project)
        createWrapperTask(project)
    }

    static createWrapperTask(Project project) {
        // Throws if the root project has no extension under this name, so it must be registered
        // before apply.
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        // Deferred so a gradleVersion set in the build script is read rather than the value at
        // apply time.
        project.afterEvaluate {
            project.with {
                wrapper {
                    gradleVersion = extension.gradleVersion
                    distributionType Wrapper.DistributionType.ALL
                }
            }
        }
    }

    private static createDefaultTasks(Project project) {
        project.allprojects.each {
            createTasksForProject(it)
        }
    }

    private static createTasksForProject(Project project) {
        project.logger.info("Creating default tasks for project: " + project)
        // Checking after evaluation lets tasks defined by scripts or other plugins take
        // precedence.
        project.afterEvaluate { Project it ->
            createTaskIfNotExists(it, 'test', 'Verification')
            createTaskIfNotExists(it, 'publish', 'Publishing')
        }
    }

    static createTaskIfNotExists(Project project, String task, String groupName = null) {
        if (!project.tasks.findByName(task)) {
            return project.task(task) {
                group = groupName
            }
        }
        // Null means an existing task was left untouched.
        return null
    }

}
