/*
 * Wraps a jbox2d body for the game. The constructor stores this wrapper as the jbox2d body's user
 * data, and the game's own user data lives in a separate field. Most methods forward to jbox2d,
 * copying between Vector2 and Vec2 on the way in and out. Fixtures are created here and read back
 * through jbox2d's fixture user data.
 */
package com.sellevo.zengine.physics2d.box2d;

import com.sellevo.zengine.core.math.Vector2;
import org.jbox2d.common.Vec2;

import java.util.ArrayList;
import java.util.List;

/**
 * A jbox2d body. Its jbox2d user data points back at this wrapper; the game's user data is kept here.
 */
public class Body {

    /**
     * This field is package-private, so code in this package can reach the jbox2d body directly.
     */
    final org.jbox2d.dynamics.Body body;
    private Object userData;

    /**
     * This is constructed only within this package, and it overwrites the jbox2d body's user data
     * with this wrapper.
     */
    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * The shape is copied by jbox2d, so the definition can be reused.
     */
    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
        // def.shape must be set; its wrapped jbox2d shape is handed over, and the numeric fields
        // are copied across.
        fd.shape = def.shape.shape;
        fd.friction = def.friction;
        fd.restitution = def.restitution;
        fd.density = def.density;
        org.jbox2d.dynamics.Fixture f = body.createFixture(fd);
        // A null from jbox2d is passed through rather than wrapped.
        return f == null ? null : new Fixture(f, this);
    }

    public boolean isActive() {
        return body.isActive();
    }

    public void setActive(boolean active) {
        body.setActive(active);
    }

    public Vector2 getPosition() {
        // Returns a new Vector2 on each call, so changing it does not move the body.
        Vec2 p = body.getPosition();
        return new Vector2(p.x, p.y);
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(new Vec2(position.x, position.y), angle);
    }

    public float getAngle() {
        return body.getAngle();
    }

    public void setAwake(boolean awake) {
        body.setAwake(awake);
    }

    public boolean isFixedRotation() {
        return body.isFixedRotation();
    }

    public void setFixedRotation(boolean fixedRotation) {
        body.setFixedRotation(fixedRotation);
    }

    public Vector2 getLinearVelocity() {
        Vec2 v = body.getLinearVelocity();
        return new Vector2(v.x, v.y);
    }

    public void setLinearVelocity(Vector2 v) {
        body.setLinearVelocity(new Vec2(v.x, v.y));
    }

    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    public void setAngularVelocity(float omega) {
        body.setAngularVelocity(omega);
    }

    /**
     * jbox2d always wakes the body; without wake a sleeping body ignores the impulse.
     */
    public void applyLinearImpulse(Vector2 impulse, Vector2 point, boolean wake) {
        if (wake || body.isAwake()) {
            body.applyLinearImpulse(new Vec2(impulse.x, impulse.y), new Vec2(point.x, point.y));
        }
    }

    public void setGravityScale(float scale) {
        body.setGravityScale(scale);
    }

    public boolean isBullet() {
        return body.isBullet();
    }

    public void setBullet(boolean bullet) {
        body.setBullet(bullet);
    }

    public List<Fixture> getFixtureList() {
        List<Fixture> fixtures = new ArrayList<>();
        for (org.jbox2d.dynamics.Fixture f = body.getFixtureList(); f != null; f = f.getNext()) {
            // The cast relies on each jbox2d fixture carrying its Fixture wrapper as user data;
            // the result is a fresh list in jbox2d's fixture order.
            fixtures.add((Fixture) f.getUserData());
        }
        return fixtures;
    }

}
