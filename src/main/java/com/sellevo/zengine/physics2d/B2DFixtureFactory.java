/*
 * Describes fixtures as schemas, each holding a fixture definition, a collision filter, one shape
 * of each kind, user data, a sensor flag and an optional name, and turns them into live fixtures
 * on an entity's body. The create methods fill one schema with material values and a single shape,
 * taking sizes already in body units, and record which shape kind applies. buildFixture later
 * points the definition at that shape, creates the fixture, then applies the filter, user data and
 * sensor flag stored beside the definition.
 */
package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.ChainShape;
import com.sellevo.zengine.physics2d.box2d.CircleShape;
import com.sellevo.zengine.physics2d.box2d.EdgeShape;
import com.sellevo.zengine.physics2d.box2d.Filter;
import com.sellevo.zengine.physics2d.box2d.Fixture;
import com.sellevo.zengine.physics2d.box2d.FixtureDef;
import com.sellevo.zengine.physics2d.box2d.PolygonShape;
import com.sellevo.zengine.physics2d.box2d.Shape;

public class B2DFixtureFactory {

    public static class FixtureSchema {
        FixtureDef definition;
        Filter filter;
        /**
         * Selects which of the four shape fields buildFixture uses; the other three stay unused.
         */
        Shape.Type shapeType;
        CircleShape circleShape;
        PolygonShape polygonShape;
        EdgeShape edgeShape;
        ChainShape chainShape;
        Object userData;
        boolean isSensor;
        CName name;

        public FixtureSchema() {
            this.definition = new FixtureDef();
            this.filter = new Filter();
            this.circleShape = new CircleShape();
            this.edgeShape = new EdgeShape();
            this.polygonShape = new PolygonShape();
            this.chainShape = new ChainShape();
        }

    }

    /**
     * Needs an entity whose body is already built, and is called by B2DBodyFactory.buildBody once
     * per schema.
     */
    public static void buildFixture(B2DEntity ent, FixtureSchema fSchema) {
        if (ent == null) {
            throw new EngineBadArgumentException("ent:null");
        } else if (ent.body == null) {
            throw new EngineBadArgumentException("ent.body:null");
        }
        // shapeType must have been set by a create method, since switching on a null enum throws
        // NullPointerException.
        switch (fSchema.shapeType) {
            case Circle:
                fSchema.definition.shape = fSchema.circleShape;
                break;
            case Polygon:
                fSchema.definition.shape = fSchema.polygonShape;
                break;
            case Edge:
                fSchema.definition.shape = fSchema.edgeShape;
                break;
            case Chain:
                fSchema.definition.shape = fSchema.chainShape;
                break;
        }
        Fixture fix = ent.body.createFixture(fSchema.definition);
        fix.setFilterData(fSchema.filter);
        fix.setUserData(fSchema.userData);
        fix.setSensor(fSchema.isSensor);
        // Registering named fixtures lets B2DEntity.getFixtureByNameString find them later.
        if (fSchema.name != null) {
            ent.namedFixtures.set(fSchema.name, fix);
        }
    }

    /**
     * Radius and center are stored as given, in body units; the callers in B2DEntity scale them
     * first.
     */
    public static FixtureSchema createCircleFixtureSchema(CName name, float radius, Vector2 center, float restitution, float friction, float density, Object userData, boolean isSensor) {
        FixtureSchema fSchema = new FixtureSchema();
        fSchema.name = name;
        fSchema.definition.restitution = restitution;
        fSchema.definition.friction = friction;
        fSchema.definition.density = density;
        fSchema.userData = userData;
        fSchema.isSensor = isSensor;
        fSchema.shapeType = Shape.Type.Circle;
        fSchema.circleShape.setRadius(radius);
        fSchema.circleShape.setPosition(center);
        return fSchema;
    }

    public static FixtureSchema createPolygonFixtureSchema(CName name, TArray<Vector2> vertices, float restitution, float friction, float density, Object userData, boolean isSensor) {
        FixtureSchema fSchema = new FixtureSchema();
        fSchema.name = name;
        fSchema.definition.restitution = restitution;
        fSchema.definition.friction = friction;
        fSchema.definition.density = density;
        fSchema.userData = userData;
        fSchema.isSensor = isSensor;
        fSchema.shapeType = Shape.Type.Polygon;
        // Vertices are flattened into x, y pairs, e.g. (1, 2), (3, 4) becomes [1, 2, 3, 4], which
        // is passed whole with offset 0.
        float[] vs = new float[vertices.getNum() * 2];
        int i = 0;
        for (Vector2 v : vertices) {
            vs[i++] = v.x;
            vs[i++] = v.y;
        }
        fSchema.polygonShape.set(vs, 0, vs.length);
        return fSchema;
    }

    /**
     * vertex0 and vertex3 are the neighbouring vertices beyond v1 and v2; name and sensor flag
     * keep their defaults.
     */
    public static FixtureSchema createEdgeFixtureSchema(Vector2 v1, Vector2 v2, Vector2 vertex0, Vector2 vertex3, float restitution, float friction, float density, Object userData) {
        FixtureSchema fSchema = new FixtureSchema();
        fSchema.definition.restitution = restitution;
        fSchema.definition.friction = friction;
        fSchema.definition.density = density;
        fSchema.userData = userData;
        fSchema.shapeType = Shape.Type.Edge;
        fSchema.edgeShape.set(v1, v2);
        fSchema.edgeShape.setVertex0(vertex0);
        fSchema.edgeShape.setVertex3(vertex3);
        return fSchema;
    }

    /**
     * Flattens vertices the same way as the polygon method and creates the chain through them in
     * order.
     */
    public static FixtureSchema createChainFixtureSchema(TArray<Vector2> vertices, TArray<Vector2> connections, float restitution, float friction, float density, Object userData) {
        FixtureSchema fSchema = new FixtureSchema();
        fSchema.definition.restitution = restitution;
        fSchema.definition.friction = friction;
        fSchema.definition.density = density;
        fSchema.userData = userData;
        fSchema.shapeType = Shape.Type.Chain;
        float[] vs = new float[vertices.getNum() * 2];
        int i = 0;
        for (Vector2 v : vertices) {
            vs[i++] = v.x;
            vs[i++] = v.y;
        }
        fSchema.chainShape.createChain(vs);
        return fSchema;
    }

}
