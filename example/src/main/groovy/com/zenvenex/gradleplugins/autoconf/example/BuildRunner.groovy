/*
 * Stands in for the `gradle` command, which is not served here. Given a build directory and task
 * names, it creates the root project and the subprojects that settings.gradle includes with
 * Gradle's ProjectBuilder, applies and evaluates each build.gradle, then runs each named task of
 * every project that has it, after the tasks it depends on.
 */
package com.zenvenex.gradleplugins.autoconf.example

import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.testfixtures.ProjectBuilder

class BuildRunner {

    static void main(String[] args) {
        try {
            run(new File(args[0]).canonicalFile, args.drop(1) as List<String>)
            // Gradle's services leave a non-daemon thread behind.
            System.exit(0)
        } catch (Exception e) {
            // As Gradle's "What went wrong": the message of the check that stopped the build.
            Throwable cause = e
            while (cause.cause != null) {
                cause = cause.cause
            }
            System.err.println("FAILURE: ${cause.message}")
            System.exit(1)
        }
    }

    static void run(File dir, List<String> taskNames) {
        List<String> includes = []
        File settings = new File(dir, 'settings.gradle')
        if (settings.exists()) {
            new GroovyShell(new Binding(include: { String... paths -> includes.addAll(paths) })).evaluate(settings)
        }
        File userHome = new File(System.getProperty('user.home'), '.gradle')
        Project root = ProjectBuilder.builder().withProjectDir(dir).withGradleUserHomeDir(userHome).build()
        List<Project> projects = [root] + includes.collect { String path ->
            String name = path - ':'
            ProjectBuilder.builder().withName(name).withParent(root).withProjectDir(new File(dir, name)).build()
        }
        projects.each { Project project ->
            project.apply from: project.file('build.gradle')
            project.evaluate()
        }
        Set<Task> done = []
        taskNames.each { String name ->
            projects.each { Project project ->
                Task task = project.tasks.findByName(name)
                if (task != null) {
                    execute(task, done)
                }
            }
        }
    }

    static void execute(Task task, Set<Task> done) {
        if (!done.add(task)) {
            return
        }
        task.taskDependencies.getDependencies(task).each { execute(it, done) }
        println "> Task ${task.path}"
        task.actions.each { it.execute(task) }
    }
}
