// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.config.entity.page;

public interface PageConfigProvider {
    PageConfig getPage(String name);
}
