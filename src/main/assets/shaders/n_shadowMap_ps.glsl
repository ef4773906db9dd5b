// Shadow map pass: each column of the size x 1 target is one direction around the light (the centre
// of the occluder map); it stores the distance, 0..1 of the map's half width, to the first occluder.
precision mediump float;
#define PI 3.14159265
#define MAX_STEPS 1024.0
#define THRESHOLD 0.75

varying vec2 v_texCoord;
uniform sampler2D u_texture;
uniform vec2 u_rtSize;
uniform float u_upScale;

void main() {
	float theta = v_texCoord.x * 2.0 * PI - PI;
	vec2 dir = vec2(cos(theta), sin(theta));
	float distance = 1.0;
	for (float i = 0.0; i < MAX_STEPS; i += 1.0) {
		if (i >= u_rtSize.y)
			break;
		float r = i / u_rtSize.y;
		vec4 occluder = texture2D(u_texture, 0.5 + 0.5 * r * dir);
		if (occluder.a > THRESHOLD) {
			distance = r / u_upScale;
			break;
		}
	}
	gl_FragColor = vec4(vec3(distance), 1.0);
}
