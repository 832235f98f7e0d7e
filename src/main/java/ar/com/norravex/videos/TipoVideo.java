/*
 * An enum with one constant, ULTIMOS, the only such video list.
 */
package ar.com.norravex.videos;

/**
 * Video lists that are not tied to a tournament or a team. The name travels in the URL
 * (videos/{tipo}/...) and in the form field tipo_video.
 */
public enum TipoVideo {
	ULTIMOS
}
