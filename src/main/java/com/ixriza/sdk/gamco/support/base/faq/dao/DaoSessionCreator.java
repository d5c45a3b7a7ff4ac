/*
 * Abstract source of FAQ sessions, one per section plus one read session.
 */
package com.ixriza.sdk.gamco.support.base.faq.dao;

public abstract class DaoSessionCreator {

    public abstract FaqDaoSession createFaqSession(String section);

    public abstract FaqReadDaoSession createFaqReadSession();
}
