/*
 * Applies the JaCoCo plugin, takes its tool version from the root project's autoconf extension,
 * and makes check depend on an HTML-only coverage report over main Java and Groovy sources and
 * classes.
 */
package com.zenvenex.gradleplugins.autoconf.java

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import org.gradle.api.Project

class JacocoConfig {

	def apply(Project project) {
		configurePlugin(project)
	}

	static def configurePlugin(Project project) {
		// The extension is read from the root project, so every subproject shares one JaCoCo
		// version.
		AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

		project.with {
			apply plugin: 'jacoco'

			jacoco {
				toolVersion = extension.jacocoVersion
			}

			jacocoTestReport {
				reports {
					xml.enabled false
					csv.enabled false
					html.destination file("${project.buildDir}/reports/jacocoHtml")
				}
				sourceDirectories.setFrom(files(
						"${project.projectDir}/src/main/java",
						"${project.projectDir}/src/main/groovy"
				))
				classDirectories.setFrom(files(
						"${project.buildDir}/classes/java/main",
						"${project.buildDir}/classes/groovy/main"))
			}

			// Running check now also runs the tests' coverage report.
			check.dependsOn jacocoTestReport
		}
	}
}
