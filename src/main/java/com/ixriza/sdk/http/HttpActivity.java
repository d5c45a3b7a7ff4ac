/*
 * An empty activity base whose RxLifecycle support lets it serve as a LifecycleProvider for
 * RequestManager.request.
 */
package com.ixriza.sdk.http;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class HttpActivity extends RxAppCompatActivity {

}
