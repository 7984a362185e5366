// Stand-in for the maker's unpublished screen-capture library (com.youyi.yyscreencutlibrary): the
// EventBus event that asks the app to come to the front (MyApp subscribes to it; YYFloatButton posts
// it when the floating ball is tapped).
package com.youyi.yyscreencutlibrary;

public class ShowMainActivity {
}
