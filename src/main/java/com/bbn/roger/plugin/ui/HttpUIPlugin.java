package com.bbn.roger.plugin.ui;

import javax.servlet.http.HttpServlet;

/**
 * A base class for plugins that create user interfaces served over HTTP
 */
public abstract class HttpUIPlugin extends HttpServlet implements ServletUIPlugin {

}
