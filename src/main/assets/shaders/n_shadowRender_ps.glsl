// Light map pass: lights each texel of the light's map whose distance from the centre is below the
// shadow map's distance in its direction, in the light's colour, fading out to the map's edge.
// u_softShadows (0..1) blends in samples of neighbouring directions, wider further from the light.
precision mediump float;
#define PI 3.14159265

varying vec2 v_texCoord;
uniform sampler2D u_texture;
uniform vec2 u_rtSize;
uniform float u_softShadows;
uniform vec4 u_color;

float lit(float x, float r) {
	return step(r, texture2D(u_texture, vec2(x, 0.5)).r);
}

void main() {
	vec2 norm = v_texCoord * 2.0 - 1.0;
	float r = length(norm);
	float x = (atan(norm.y, norm.x) + PI) / (2.0 * PI);
	float center = lit(x, r);
	float blur = r / u_rtSize.x;
	float soft = center * 0.4
		+ (lit(x - 2.0 * blur, r) + lit(x + 2.0 * blur, r)) * 0.15
		+ (lit(x - blur, r) + lit(x + blur, r)) * 0.15;
	float amount = mix(center, soft, u_softShadows) * smoothstep(1.0, 0.0, r);
	gl_FragColor = vec4(u_color.rgb, u_color.a * amount);
}
