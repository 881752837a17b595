/*
 * Sets the release extension's tag template and git rules when the project has the release plugin,
 * and fails the build if that plugin sits on any project other than the root.
 */
package com.zenvenex.gradleplugins.autoconf.release

import com.zenvenex.gradleplugins.autoconf.ProjectHelper
import org.gradle.api.GradleException
import org.gradle.api.Project

class ReleaseConfig {

    def apply(Project project) {
        if (ProjectHelper.hasReleasePlugin(project)) {
            // Stops the build here, so the release block is never configured on a subproject.
            if (project != project.rootProject) {
                throw new GradleException("release plugin should only be configured on root project")
            }
            configureReleasePlugin(project)
        }
    }

    static def configureReleasePlugin(Project project) {
        // Release plugin configuration
        project.with {
            release {
                // Single quotes keep ${version} literal rather than a Groovy GString, leaving the
                // placeholder for the release plugin to fill.
                tagTemplate = 'v${version}'
                git {
                    requireBranch = 'master|support/.*'
                    pushToRemote = 'origin'
                    pushToBranchPrefix = ''
                    commitVersionFileOnly = false
                    signTag = false
                }
            }
        }
    }
}
