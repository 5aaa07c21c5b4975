package com.obraren.sceneadsdk.extra_reward.data;

/**
 * What a page asks the reward view to show (parsed from the page's JSON; the app's reward views
 * read nothing of it).
 */
public class AdModuleExcitationBean {
}
