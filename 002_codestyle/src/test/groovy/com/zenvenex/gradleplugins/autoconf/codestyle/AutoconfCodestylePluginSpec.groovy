/*
 * Spock specification for the codestyle plugin: a root in a temporary directory with the plugin
 * applied, and a Groovy subproject `app`. It checks three things. The extension exists only on the
 * root, and the version guard rejects old Gradle through a stubbed project. Settings made on the
 * root reach the tools of both projects after evaluation. The config download task writes a file
 * only when it is missing.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle

import org.gradle.api.Project
import org.gradle.api.UncheckedIOException
import org.gradle.api.invocation.Gradle
import org.gradle.testfixtures.ProjectBuilder
import spock.lang.Specification
import spock.lang.TempDir

class AutoconfCodestylePluginSpec extends Specification {
    @TempDir
    File dir
    Project root
    Project app

    def setup() {
        root = ProjectBuilder.builder().withProjectDir(dir).build()
        app = ProjectBuilder.builder().withName('app').withParent(root).build()
        root.apply plugin: 'com.zenvenex.autoconf.codestyle'
        app.apply plugin: 'groovy'
    }

    private static List<String> dependsOn(Project project, String task) {
        project.tasks.getByName(task).taskDependencies.getDependencies(null)*.name
    }

    def 'applies the codestyle extension and refuses Gradle below 6'() {
        given:
        def old = Stub(Project) { getGradle() >> Stub(Gradle) { getGradleVersion() >> '5.6.4' } }

        expect:
        root.codestyle.configDir == new File(dir, 'config/codestyle')
        root.codestyle.checkstyle.configDir == new File(dir, 'config/codestyle/checkstyle')
        // `app` has no extension of its own, so its tool settings must come from the root's.
        app.extensions.findByName('codestyle') == null

        when:
        AutoconfCodestylePlugin.validateProject(old)

        then:
        def e = thrown(IllegalStateException)
        e.message == 'This plugin requires at least Gradle version 6.0. Version detected: 5.6.4'
    }

    def 'the settings reach the tools of the project and its subprojects, a disabled tool is left alone'() {
        when:
        root.codestyle {
            ignoreFailures = true
            checkstyle {
                // A relative directory resolves under the codestyle config directory, giving
                // `config/codestyle/cs`.
                configDir = 'cs'
                toolVersion = '8.20'
            }
            spotbugs {
                toolVersion = '4.2.0'
                ignoreFailures = false
            }
            codenarc {
                configFile = new File(dir, 'narc.xml')
            }
            pmd {
                // With PMD disabled, neither the PMD plugin nor its download task appears.
                enabled = false
            }
        }
        [root, app]*.evaluate()

        then:
        [root, app].every { Project project ->
            project.checkstyle.configDirectory.get().asFile == new File(dir, 'config/codestyle/cs') &&
                    project.checkstyle.ignoreFailures &&
                    project.configurations.checkstyle.dependencies*.version == ['8.20'] &&
                    project.spotbugs.toolVersion.get() == '4.2.0' &&
                    !project.spotbugs.ignoreFailures.get() &&
                    project.codenarc.configFile == new File(dir, 'narc.xml') &&
                    project.codenarc.ignoreFailures &&
                    !project.plugins.hasPlugin('pmd') && !project.tasks.findByName('downloadPmdConfig')
        }
        dependsOn(app, 'checkstyleMain').contains('downloadCheckstyleConfig')
        dependsOn(app, 'spotbugsTest').contains('downloadSpotbugsConfig')
        dependsOn(app, 'codenarcMain').contains('downloadCodenarcConfig')
    }

    def 'a download task writes a missing file and keeps an existing one'() {
        given:
        def source = new File(dir, 'shared.xml')
        source.text = 'first'
        // A file URI lets the download run without the network.
        root.codestyle.checkstyle.downloadUrl = source.toURI().toString()
        root.evaluate()
        def task = root.tasks.downloadCheckstyleConfig

        when:
        task.actions*.execute(task)
        source.text = 'second'
        // The second run finds the file already written, so the changed source text is not copied.
        task.actions*.execute(task)

        then:
        new File(dir, 'config/codestyle/checkstyle/checkstyle.xml').text == 'first'

        when: 'a failed download leaves no file, so the next run tries again'
        // Deleting the file makes the task try again, this time from a URL with nothing behind it.
        task.file.delete()
        task.url = new File(dir, 'missing.xml').toURI().toString()
        task.actions*.execute(task)

        then:
        thrown(UncheckedIOException)
        // The failed download leaves no partial file behind.
        !task.file.exists()
    }
}
