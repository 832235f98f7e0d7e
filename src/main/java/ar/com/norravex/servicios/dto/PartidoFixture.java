package ar.com.norravex.servicios.dto;

/**
 * One match of ResultadoFixture.
 */
public class PartidoFixture {

}
