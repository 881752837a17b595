/*
 * Spock specification for the autoconf plugin on a three-project build: a root in a temporary
 * directory, a Java subproject `app` and a Groovy subproject `lib`, all rebuilt before each
 * feature. `applyAndEvaluate` fixes the order most features rely on. It applies the plugin to the
 * root, hands the extension to a configuration closure, then applies the language plugins to the
 * subprojects and evaluates all three. Assertions then read the configurations, tasks and
 * extensions left after evaluation. Standard output is captured once for the whole specification,
 * so logged text can be checked.
 */
package com.zenvenex.gradleplugins.autoconf

import com.zenvenex.gradleplugins.autoconf.release.ReleaseConfig
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.artifacts.SelfResolvingDependency
import org.gradle.api.tasks.testing.junitplatform.JUnitPlatformOptions
import org.gradle.api.tasks.wrapper.Wrapper
import org.gradle.testfixtures.ProjectBuilder
import spock.lang.Shared
import spock.lang.Specification
import spock.lang.TempDir

class AutoconfPluginSpec extends Specification {
    /**
     * A fresh directory for each feature serves as the root's project directory, so the quality
     * tool config paths asserted for `app` resolve under it too.
     */
    @TempDir
    File dir
    Project root
    Project app
    Project lib

    // Gradle's logging writes to the System.out it finds when the first project is built.
    @Shared
    ByteArrayOutputStream output = new ByteArrayOutputStream()
    @Shared
    PrintStream stdout = System.out

    /**
     * Runs before setup builds any project, so the redirect is already in place when Gradle's
     * logging picks up System.out; autoflush makes each line reach the buffer at once.
     */
    def setupSpec() {
        System.out = new PrintStream(output, true)
    }

    def cleanupSpec() {
        System.out = stdout
    }

    def setup() {
        root = ProjectBuilder.builder().withProjectDir(dir).build()
        app = ProjectBuilder.builder().withName('app').withParent(root).build()
        lib = ProjectBuilder.builder().withName('lib').withParent(root).build()
        // The publishing features expect subprojects to take their groupId from this root group.
        root.group = 'com.example'
    }

    /**
     * The plugin must be on the root before `app` and `lib` get `java` and `groovy`, and the
     * closure must change the extension before evaluation. The default empty closure keeps every
     * setting at its default.
     */
    private void applyAndEvaluate(Closure configure = {}) {
        root.apply plugin: 'com.zenvenex.autoconf'
        configure(root.extensions.getByType(AutoconfExtension))
        app.apply plugin: 'java'
        lib.apply plugin: 'groovy'
        // The spread call evaluates in list order (root, then `app`, then `lib`), which runs the
        // afterEvaluate hooks the assertions depend on.
        [root, app, lib]*.evaluate()
    }

    /**
     * Only artifact names in declaration order, without group or version, so an equality check
     * pins the exact list.
     */
    private static List<String> names(Project project, String configuration) {
        project.configurations.getByName(configuration).dependencies*.name
    }

    /**
     * Names of the tasks the given task depends on, resolved without a context task.
     */
    private static List<String> dependsOn(Project project, String task) {
        project.tasks.getByName(task).taskDependencies.getDependencies(null)*.name
    }

    /**
     * Follows causes down to the innermost one, because Gradle wraps exceptions raised while
     * applying a plugin or evaluating a project. A message check must therefore look past the
     * wrapper.
     */
    private static String rootCause(Throwable e) {
        e.cause ? rootCause(e.cause) : e.message
    }

    def 'applies to the root project only'() {
        when:
        root.apply plugin: 'com.zenvenex.autoconf'

        then:
        root.extensions.getByName('autoconf') instanceof AutoconfExtension
        root.plugins.hasPlugin('base')

        when:
        app.apply plugin: 'com.zenvenex.autoconf'

        then:
        def e = thrown(GradleException)
        // Applying the plugin to a subproject is expected to fail with this message.
        rootCause(e) == 'Please configure this plugin in the root project.'
    }

    def 'every project gets the default repositories'() {
        when:
        applyAndEvaluate()

        then:
        [root, app, lib].every { it.repositories*.name == ['MavenLocal', 'BintrayJCenter', 'maven', 'MavenRepo'] }
    }

    def 'java projects get the default dependencies and JUnit 5'() {
        given:
        app.configurations.maybeCreate('testCompile')
        app.dependencies.add('testCompile', 'junit:junit:4.12')

        when:
        applyAndEvaluate()

        then:
        names(app, 'compile') == ['slf4j-api']
        names(app, 'compileOnly') == ['lombok']
        names(app, 'annotationProcessor') == ['lombok']
        names(app, 'testCompile').containsAll(['junit-jupiter-api', 'logback-classic'])
        names(app, 'testRuntime').containsAll(['junit-platform-launcher', 'junit-jupiter-engine'])
        // The earlier `junit:junit` stays declared; this exclude rule on group `junit` is what
        // keeps it out.
        app.configurations.testCompile.excludeRules*.group == ['junit']
        app.test.options instanceof JUnitPlatformOptions
        app.test.reports.junitXml.enabled && app.test.reports.html.enabled
        // `lib` is a Groovy project and gets no `junit`-prefixed test dependencies.
        !names(lib, 'testCompile').any { it.startsWith('junit') }
    }

    def 'lombok false and junit5 false leave out lombok and take JUnit 4'() {
        when:
        applyAndEvaluate { it.lombok false; it.junit5 false }

        then:
        names(app, 'compileOnly').empty
        names(app, 'testCompile').contains('junit')
        !(app.test.options instanceof JUnitPlatformOptions)
    }

    def 'subprojects get the default versions as managed versions'() {
        when:
        applyAndEvaluate {
            // The dependency-management plugin is applied after autoconf but before evaluation,
            // and `guava` is added to the default map.
            root.apply plugin: 'io.spring.dependency-management'
            it.defaultVersions(guava: '31.1-jre')
        }

        then:
        app.dependencyManagement.managedVersions['io.github.openfeign:feign-core'] == '9.6.0'
        app.dependencyManagement.managedVersions['com.google.guava:guava'] == '31.1-jre'
    }

    def 'java projects get the quality tools, SpotBugs taking #folder'() {
        given:
        new File(dir, 'config/checkstyle').mkdirs()
        new File(dir, 'config/checkstyle/checkstyle.xml').text = '<module name="Checker"/>'
        // Only the `findbugs` row writes a filter in that folder; the assertion below expects
        // SpotBugs to point at whichever folder the row names.
        if (folder == 'findbugs') {
            new File(dir, 'config/findbugs').mkdirs()
            new File(dir, 'config/findbugs/excludeFilter.xml').text = '<FindBugsFilter/>'
        }

        when:
        applyAndEvaluate()
        app.tasks.downloadCheckstyleConfig.actions*.execute(app.tasks.downloadCheckstyleConfig)

        then:
        app.checkstyle.configFile == new File(dir, 'config/checkstyle/checkstyle.xml')
        app.checkstyle.configFile.text == '<module name="Checker"/>'
        app.spotbugs.excludeFilter == new File(dir, "config/$folder/excludeFilter.xml")
        app.pmd.ruleSetFiles.singleFile == new File(dir, 'config/pmd/rules.xml')
        dependsOn(app, 'checkstyleTest').contains('downloadCheckstyleConfig')
        dependsOn(app, 'spotbugsMain').contains('downloadSpotbugsConfig')
        dependsOn(app, 'pmdMain').contains('downloadPmdConfig')
        dependsOn(app, 'check').contains('jacocoTestReport')
        // The report covers `src/main/groovy` as well as `src/main/java`, even though `app` only
        // has the `java` plugin.
        app.jacocoTestReport.sourceDirectories.files == [new File(app.projectDir, 'src/main/java'),
                                                         new File(app.projectDir, 'src/main/groovy')] as Set
        !app.jacocoTestReport.reports.xml.enabled

        where:
        folder << ['spotbugs', 'findbugs']
    }

    def 'java projects are published under the root group'() {
        when:
        applyAndEvaluate()

        then:
        app.publishing.publications.maven.groupId == 'com.example'
        app.publishing.publications.maven.artifactId == 'app'
    }

    def 'publishing without a root group fails'() {
        when:
        root.group = ''
        applyAndEvaluate()

        then:
        def e = thrown(GradleException)
        rootCause(e).startsWith("The maven groupId doesn't seem to be set.")
    }

    def 'groovy projects get spock and codenarc, gradle plugin projects the test kit'() {
        given:
        def plugin = ProjectBuilder.builder().withName('plugin').withParent(root).build()
        plugin.apply plugin: 'groovy'
        plugin.apply plugin: 'java-gradle-plugin'

        when:
        applyAndEvaluate()
        plugin.evaluate()

        then:
        names(lib, 'compile').contains('groovy')
        names(lib, 'testCompile').contains('spock-core')
        names(lib, 'testRuntime').contains('objenesis')
        dependsOn(lib, 'codenarcMain').contains('downloadCodenarcConfig')
        !names(plugin, 'compile').contains('groovy')
        // Declared as a SelfResolvingDependency, not as module coordinates.
        plugin.configurations.testCompile.dependencies.any { it instanceof SelfResolvingDependency }
        plugin.configurations.runtimeClasspath.excludeRules*.module.contains('logback-classic')
    }

    def 'the release block gets the tag template and git rules on the root only'() {
        given:
        root.apply plugin: 'net.researchgate.release'

        when:
        applyAndEvaluate()

        then:
        root.release.tagTemplate == 'v${version}'
        root.release.git.requireBranch == 'master|support/.*'

        when:
        app.apply plugin: 'net.researchgate.release'
        // Calling ReleaseConfig directly on a subproject must be refused.
        new ReleaseConfig().apply(app)

        then:
        def e = thrown(GradleException)
        e.message == 'release plugin should only be configured on root project'
    }

    def 'default tasks and the wrapper'() {
        when:
        applyAndEvaluate { it.gradleVersion = '6.9.4' }

        then:
        root.tasks.findByName('test') && root.tasks.findByName('publish')
        root.wrapper.gradleVersion == '6.9.4'
        root.wrapper.distributionType == Wrapper.DistributionType.ALL
    }

    def 'defaultVersions logs the merged default versions'() {
        when:
        applyAndEvaluate { it.defaultVersions(feign: '10.0.1') }
        // Runs the `autoconf` task's actions before `defaultVersions`; both print to the captured
        // System.out.
        root.tasks.autoconf.actions*.execute(root.tasks.autoconf)
        root.tasks.defaultVersions.actions*.execute(root.tasks.defaultVersions)

        then:
        output.toString().contains('feign: 10.0.1\n')
        output.toString().contains('slf4j: 1.7.25')
    }
}
