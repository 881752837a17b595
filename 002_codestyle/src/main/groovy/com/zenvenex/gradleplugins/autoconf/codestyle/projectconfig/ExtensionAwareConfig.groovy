/*
 * Base of the per-tool configurers. The plugin creates the codestyle extension only on the
 * project it is applied to, so a subproject finds it on the nearest parent that holds it.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig

import com.zenvenex.gradleplugins.autoconf.codestyle.CodestyleExtension

import org.gradle.api.Project

abstract class ExtensionAwareConfig {

    abstract void apply(Project project)

    static CodestyleExtension getExtension(Project project) {
        def extension = project.extensions.findByType(CodestyleExtension)
        extension != null ? extension : getExtension(project.parent)
    }
}
