package com.sellevo.zengine.physics2d.box2d;

/**
 * A jbox2d fixture. Its jbox2d user data points back at this wrapper; the game's user data is kept here.
 */
public class Fixture {

    final org.jbox2d.dynamics.Fixture fixture;
    private final Body body;
    private Object userData;

    Fixture(org.jbox2d.dynamics.Fixture fixture, Body body) {
        this.fixture = fixture;
        this.body = body;
        fixture.setUserData(this);
    }

    /**
     * Returns a copy: change it and pass it back to setFilterData.
     */
    public Filter getFilterData() {
        org.jbox2d.dynamics.Filter f = fixture.getFilterData();
        Filter filter = new Filter();
        filter.categoryBits = (short) f.categoryBits;
        filter.maskBits = (short) f.maskBits;
        return filter;
    }

    public void setFilterData(Filter filter) {
        org.jbox2d.dynamics.Filter f = new org.jbox2d.dynamics.Filter();
        f.set(fixture.getFilterData());
        f.categoryBits = filter.categoryBits & 0xFFFF;
        f.maskBits = filter.maskBits & 0xFFFF;
        fixture.setFilterData(f);
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setSensor(boolean sensor) {
        fixture.setSensor(sensor);
    }

    public boolean isSensor() {
        return fixture.isSensor();
    }

    public Body getBody() {
        return body;
    }

}
