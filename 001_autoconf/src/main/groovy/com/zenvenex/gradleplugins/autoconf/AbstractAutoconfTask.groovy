/*
 * Base task type that puts each subclass into the 'Autoconf' task group.
 */
package com.zenvenex.gradleplugins.autoconf

import org.gradle.api.DefaultTask

class AbstractAutoconfTask extends DefaultTask {

    AbstractAutoconfTask() {
        group = 'Autoconf'
    }
}
