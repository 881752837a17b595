/*
 * Entry point applied to the root project. It checks the Gradle version and that the project is
 * the root, then registers the 'autoconf' extension and applies the base plugin. Next it runs the
 * repository, Java, Groovy, release and task configurers in that order, and finally adds the
 * 'autoconf' and default-versions tasks.
 */
package com.zenvenex.gradleplugins.autoconf

import com.zenvenex.gradleplugins.autoconf.groovy.DefaultGroovyConfig
import com.zenvenex.gradleplugins.autoconf.java.DefaultJavaConfig
import com.zenvenex.gradleplugins.autoconf.release.ReleaseConfig
import com.zenvenex.gradleplugins.autoconf.repositories.DefaultRepositories
import com.zenvenex.gradleplugins.autoconf.tasks.DefaultTasks

import org.gradle.api.GradleException
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.util.VersionNumber

class AutoconfPlugin implements Plugin<Project> {
	@Override
	void apply(Project project) { // NOSONAR
		// Runs before anything is registered, so an old Gradle fails at once. For example, 4.5 is
		// below 4.6 and throws.
		def gradleVersion = VersionNumber.parse(project.gradle.gradleVersion)
		if (gradleVersion < VersionNumber.parse('4.6')) {
			throw new GradleException('Plugin needs at least Gradle version 4.6')
		}

		// The extension is created before the configurers run, so it is already there when they
		// start.
		project.extensions.create(AutoconfExtension.NAME, AutoconfExtension, project)

		checkRootProject(project)
		checkPluginWithoutGroovy(project)
		applyBasePlugin(project)

		new DefaultRepositories().apply(project)
		new DefaultJavaConfig().apply(project)
		new DefaultGroovyConfig().apply(project)
		new ReleaseConfig().apply(project)
		new DefaultTasks().apply(project)

		project.tasks.create('autoconf', AutoconfTask)
		project.tasks.create(DefaultVersionsTask.NAME, DefaultVersionsTask)
	}

	static def checkPluginWithoutGroovy(Project project) {
		// This only logs a warning and does not stop the build; it fires when the
		// plugin-development plugin is present without the groovy plugin.
		if (ProjectHelper.hasGradlePluginPlugin(project) && !ProjectHelper.hasGroovyPlugin(project)) {
			project.logger.warn('Detected plugin plugin without groovy plugin. It is very likely you want ' +
					'the groovy plugin, too.')
		}
	}

	static def applyBasePlugin(Project project) {
		project.plugins.apply('base')
	}

	static def checkRootProject(Project project) {
		// Any project with a parent is a subproject and is rejected.
		if (project.parent != null) {
			throw new GradleException('Please configure this plugin in the root project.')
		}
	}
}
