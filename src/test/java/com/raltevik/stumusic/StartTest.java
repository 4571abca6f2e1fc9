package com.raltevik.stumusic;

import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void loginOpensTabs() {
        TabAct tab = login();
        settle();
        assertTrue(tab.fragments.size() == 4);
    }
}
