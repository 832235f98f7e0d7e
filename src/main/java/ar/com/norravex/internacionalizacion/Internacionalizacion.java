package ar.com.norravex.internacionalizacion;

/**
 * Supported languages. The code is the constant's name, for example ES.
 */
public enum Internacionalizacion {
    ES, //Español
    PT, //Portugués
    EN, //Inglés
    FR  //Francés
}
