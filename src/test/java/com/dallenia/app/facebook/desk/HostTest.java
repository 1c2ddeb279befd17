/*
 * Subclasses get TestSupport.prepare before each test and closeScreens after it. JUnit runs this
 * @Before ahead of any subclass @Before.
 */
package com.dallenia.app.facebook.desk;

import org.junit.After;
import org.junit.Before;

/** Each test starts as a new process and closes the screens it opened. */
abstract class HostTest {

    @Before
    public void startProcess() {
        TestSupport.prepare();
    }

    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }
}
