/*
 * Turns a body schema into a live physics body: buildBody creates the body in the given world from
 * the schema's definition, attaches the schema's user data, then builds each fixture schema onto
 * it in list order. createEmptyBodySchema makes a schema with only the body type and user data
 * set, so fixtures can be added to it before building.
 */
package com.sellevo.zengine.physics2d;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.physics2d.box2d.BodyDef;
import com.sellevo.zengine.physics2d.box2d.World;

public class B2DBodyFactory {

    public static class BodySchema {
        BodyDef definition;
        TArray<B2DFixtureFactory.FixtureSchema> fixtureSchemas;
        Object userData;

        public BodySchema() {
            this.definition = new BodyDef();
            this.fixtureSchemas = new TArray<>();
        }
    }

    public static void buildBody(World worldDest, B2DEntity ent) {
        if (ent == null) {
            throw new EngineBadArgumentException("ent:null");
        }
        // An entity that already has a body is given a new one; the old body is only logged here,
        // not destroyed.
        if (ent.body != null) {
            Logger.debug("Physics", "Overwriting body for " + ent);
        }
        // ent.body must be assigned before the fixture loop, because buildFixture rejects an
        // entity whose body is null.
        ent.body = worldDest.createBody(ent.bodySchema.definition);
        ent.body.setUserData(ent.bodySchema.userData);
        for (B2DFixtureFactory.FixtureSchema fSchema : ent.bodySchema.fixtureSchemas) {
            B2DFixtureFactory.buildFixture(ent, fSchema);
        }
    }

    public static BodySchema createEmptyBodySchema(BodyDef.BodyType type, Object userData) {
        BodySchema schema = new BodySchema();
        schema.definition.type = type;
        schema.userData = userData;
        return schema;
    }

}
