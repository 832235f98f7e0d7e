/*
 * Holds one shared instance with two fixed lookup tables that are built once in its constructor.
 * One table maps tournament codes to tournament names, and the other maps team or country codes to
 * 24-character identifier strings. Both maps are filled before any caller can reach INSTANCE, and
 * no method in this enum adds to them afterward. Tournament lookups go through descripcionTorneo,
 * which is a plain exact-match get. The identifier map has no accessor, so code in the same
 * package reads it directly. Two public static, non-final fields sit beside the maps as
 * process-wide values that any class can read or reassign.
 */
package ar.com.norravex.servicios.dto.relatores;

import java.util.HashMap;

/**
 * An enum with a single constant gives a singleton: the JVM creates INSTANCE exactly once, during
 * class initialization. Reflection and deserialization cannot make a second copy, so every caller
 * shares the same two maps.
 */
public enum RelatoresUtil {
	/**
	 * The only constant, so the constructor below runs exactly once per class loader. Class
	 * initialization makes the fully populated maps visible to every thread that later touches
	 * INSTANCE.
	 */
	INSTANCE;
	/**
	 * Static and not final, so this is one value per class loader that any code can overwrite at
	 * runtime. A reassignment affects every later reader, not just the caller that changed it.
	 */
	public static String LOGO_RELATORES = "http://www.relatores.com.ar/img/logo.png";
	/**
	 * Starts as false and, being public, static and non-final, can be flipped by any class.
	 * Nothing in this enum reads it, so its effect depends entirely on outside callers.
	 */
	public static boolean IS_EXTERNO = false;
	/**
	 * Initialized at its declaration, and Java runs field initializers before the constructor
	 * body. That is why the relatoresIdPorCodigo.put calls in the constructor find a ready map. It
	 * has no access modifier, so it is package-private, and other classes in this package can read
	 * or even modify it. It is a plain HashMap with no synchronization, so concurrent reads are
	 * fine only as long as nothing writes to it after construction.
	 */
	HashMap<String,String> relatoresIdPorCodigo = new HashMap<String,String>();
	/**
	 * Left unassigned at its declaration and created as the first statement of the constructor.
	 * Any put placed before that assignment would throw a NullPointerException.
	 */
	HashMap<String,String> torneosPorCodigo;

	/**
	 * Fills both lookup maps. The tournament map is done first, then the identifier map. Every put
	 * uses a literal, so the contents are identical on every start, and changing a mapping means
	 * editing this list.
	 */
	RelatoresUtil() {
		// This must stay the first statement because torneosPorCodigo has no initializer, and
		// every torneosPorCodigo.put below depends on it.
		torneosPorCodigo = new HashMap<>();
		// Most tournament entries map a code to the identical string, so descripcionTorneo simply
		// echoes known codes. For example, "PRIMERA_A" returns "PRIMERA_A", while an unlisted code
		// returns null.
		torneosPorCodigo.put("PRIMERA_A", "PRIMERA_A");
		torneosPorCodigo.put("B_NACIONAL", "B_NACIONAL");
		// One of the two entries whose value differs from its key: the lookup for "COPA_ARGENTINA"
		// yields "COPAARGENTINA", without the underscore.
		torneosPorCodigo.put("COPA_ARGENTINA", "COPAARGENTINA");
		// The other renamed entry: descripcionTorneo("ARG_COPA_SUPERLIGA") returns "COPA_LPF".
		// Callers that pass the value back in as a key get null, because "COPA_LPF" is not itself
		// a key.
		torneosPorCodigo.put("ARG_COPA_SUPERLIGA", "COPA_LPF");
		torneosPorCodigo.put("LIBERTADORES", "LIBERTADORES");
		torneosPorCodigo.put("SUDAMERICANA", "SUDAMERICANA");
		torneosPorCodigo.put("AMISTOSOS", "AMISTOSOS");
		torneosPorCodigo.put("MUNDIAL", "MUNDIAL");
		// Keys in this map mix styles, including lowercase words with underscores, short uppercase
		// codes and some four-letter codes. HashMap matching is exact and case-sensitive, so a
		// caller must use the same spelling and case as the put.
		relatoresIdPorCodigo.put("universitario", "5e1a63509e74c35d2f1b812d");
		relatoresIdPorCodigo.put("tachira", "60dcbd5b384a561f4e35c853");
		relatoresIdPorCodigo.put("always_ready", "60f0d5f068797747846a81b0");
		relatoresIdPorCodigo.put("rentistas", "607e2ee504ce4d27d3437bdc");
		relatoresIdPorCodigo.put("lacalera", "5c1a90634a79693f991fca76");
		relatoresIdPorCodigo.put("deplaguaira", "60f0d66568797747846a81b7");
		relatoresIdPorCodigo.put("torque", "607c92c704ce4d27d3437b68");
		relatoresIdPorCodigo.put("ceara", "607c94c704ce4d27d3437b71");
		relatoresIdPorCodigo.put("at_goianiense", "607e2fc904ce4d27d3437be2");
		relatoresIdPorCodigo.put("bragantino", "607ca5e704ce4d27d3437b88");
		// "ARG" and the later "argentina" are separate keys with different values. Which one a
		// caller gets depends on the code style it passes in.
		relatoresIdPorCodigo.put("ARG", "58bc3d2de5a747455e949008");
		relatoresIdPorCodigo.put("ARS", "5893c27b4a014413493afaa9");
		relatoresIdPorCodigo.put("ATL", "58bafce869ff413056e26ba4");
		relatoresIdPorCodigo.put("BAN", "5893c2964a014413493afaac");
		relatoresIdPorCodigo.put("BEL", "58bafc8869ff413056e26b9f");
		relatoresIdPorCodigo.put("BOC", "589370a6b367a25d3c3797de");
		relatoresIdPorCodigo.put("CHC", "58bafe7669ff413056e26bb4");
		relatoresIdPorCodigo.put("COL", "5893c2a84a014413493afaaf");
		relatoresIdPorCodigo.put("DYJ", "58bafd3669ff413056e26bab");
		relatoresIdPorCodigo.put("EST", "5893c2b54a014413493afab2");
		relatoresIdPorCodigo.put("GEL", "5893c2c24a014413493afab5");
		relatoresIdPorCodigo.put("GCU", "58bafd4269ff413056e26bac");
		relatoresIdPorCodigo.put("HUR", "58bafd5069ff413056e26bad");
		relatoresIdPorCodigo.put("IND", "5893c24f4a014413493afaa3");
		relatoresIdPorCodigo.put("LAN", "58bafcc169ff413056e26ba2");
		relatoresIdPorCodigo.put("NEW", "58bafcaf69ff413056e26ba1");
		relatoresIdPorCodigo.put("OLI", "58bafd0669ff413056e26ba7");
		relatoresIdPorCodigo.put("PAT", "58bafd1169ff413056e26ba8");
		relatoresIdPorCodigo.put("RAC", "5893c2304a014413493afaa0");
		relatoresIdPorCodigo.put("RIV", "58933703c5769056b5769b87");
		relatoresIdPorCodigo.put("RCN", "58bafd5f69ff413056e26bae");
		relatoresIdPorCodigo.put("SAL", "5893c2244a014413493afa9d");
		relatoresIdPorCodigo.put("SAN", "58bafdcd69ff413056e26bb1");
		relatoresIdPorCodigo.put("TAL", "58bafc9f69ff413056e26ba0");
		relatoresIdPorCodigo.put("TEM", "58bafd1a69ff413056e26ba9");
		relatoresIdPorCodigo.put("TIG", "58bafcfc69ff413056e26ba6");
		relatoresIdPorCodigo.put("USF", "58bafccf69ff413056e26ba3");
		relatoresIdPorCodigo.put("VEL", "58bafdaa69ff413056e26bb0");
		relatoresIdPorCodigo.put("QUI", "58bafcf369ff413056e26ba5");
		relatoresIdPorCodigo.put("RAF", "58bafd2869ff413056e26baa");
		relatoresIdPorCodigo.put("SAR", "58bafd6b69ff413056e26baf");
		relatoresIdPorCodigo.put("ALD", "58bafdd869ff413056e26bb2");
		relatoresIdPorCodigo.put("ABRO", "58bafe6b69ff413056e26bb3");
		relatoresIdPorCodigo.put("IDM", "58bafe8669ff413056e26bb5");
		relatoresIdPorCodigo.put("ALM", "58bafe9169ff413056e26bb6");
		relatoresIdPorCodigo.put("FER", "58bafe9c69ff413056e26bb7");
		relatoresIdPorCodigo.put("CHI", "58bafeb869ff413056e26bb8");
		// "BOU" is put here and again further down with the same value. The second put replaces
		// this entry, so the map ends up with a single "BOU" entry either way.
		relatoresIdPorCodigo.put("BOU", "58bafec269ff413056e26bb9");
		relatoresIdPorCodigo.put("pasto", "604bd06bdb9aa96838d103fc");
		relatoresIdPorCodigo.put("caracas", "5e20be6b9e74c35d2f1b81e9");
		relatoresIdPorCodigo.put("intigas", "604bce8bdb9aa96838d103f6");
		relatoresIdPorCodigo.put("jj_urquiza", "604bcdbbdb9aa96838d103f3");
		relatoresIdPorCodigo.put("ASAM", "58bafedd69ff413056e26bba");
		relatoresIdPorCodigo.put("ALL", "58bafeeb69ff413056e26bbb");
		relatoresIdPorCodigo.put("BRA", "58baff0069ff413056e26bbc");
		relatoresIdPorCodigo.put("VDA", "58baff0c69ff413056e26bbd");
		relatoresIdPorCodigo.put("DUG", "58baff1569ff413056e26bbe");
		relatoresIdPorCodigo.put("ACTR", "58baff2e69ff413056e26bbf");
		relatoresIdPorCodigo.put("AEST", "58baff3d69ff413056e26bc0");
		relatoresIdPorCodigo.put("LAD", "58baff4b69ff413056e26bc1");
		relatoresIdPorCodigo.put("ASAT", "58baff5569ff413056e26bc2");
		relatoresIdPorCodigo.put("GEJ", "58baff7d69ff413056e26bc3");
		relatoresIdPorCodigo.put("AJUG", "58baff8869ff413056e26bc4");
		relatoresIdPorCodigo.put("AATP", "58baff9869ff413056e26bc5");
		relatoresIdPorCodigo.put("CRU", "58baffa369ff413056e26bc6");
		relatoresIdPorCodigo.put("FLA", "58baffae69ff413056e26bc7");
		relatoresIdPorCodigo.put("INS", "58bc3d3fe5a747455e949009");
		// From here on, country names appear as lowercase keys. A lookup of "Argentina" with a
		// capital letter finds nothing and returns null.
		relatoresIdPorCodigo.put("argentina", "58d4557242026b3214c523ee");
		relatoresIdPorCodigo.put("chile", "58d4560242026b3214c523f6");
		relatoresIdPorCodigo.put("bolivia", "58dac014445aab4d9dc40e9b");
		relatoresIdPorCodigo.put("brasil", "593a74f0248a712434c113bf");
		relatoresIdPorCodigo.put("chapecoense", "5953036fbedca936d45b5dfc");
		relatoresIdPorCodigo.put("ind_medellin", "595303f4bedca936d45b5e00");
		relatoresIdPorCodigo.put("gremio", "5953043abedca936d45b5e03");
		relatoresIdPorCodigo.put("guaranip", "59530495bedca936d45b5e06");
		relatoresIdPorCodigo.put("emelec", "595307e5bedca936d45b5e0f");
		relatoresIdPorCodigo.put("thestrongest", "59530822bedca936d45b5e12");
		relatoresIdPorCodigo.put("sportrecife", "5953affe2d19611dfeea0a4c");
		relatoresIdPorCodigo.put("libertad", "5953b0502d19611dfeea0a4f");
		relatoresIdPorCodigo.put("iquique", "5953b1762d19611dfeea0a52");
		relatoresIdPorCodigo.put("nacionalpotosi", "5953b18d2d19611dfeea0a55");
		relatoresIdPorCodigo.put("orientepetrolero", "5953b1a32d19611dfeea0a58");
		relatoresIdPorCodigo.put("mitre_santiago", "598878110f2afd4e6eca1760");
		relatoresIdPorCodigo.put("AGIS", "5991a2240f2afd4e6eca187e");
		relatoresIdPorCodigo.put("ACIP", "5991a2900f2afd4e6eca1884");
		relatoresIdPorCodigo.put("DMO", "5998c468f7f30e5414d2e755");
		relatoresIdPorCodigo.put("nacionalp", "5999ff0cf7f30e5414d2e7a9");
		relatoresIdPorCodigo.put("uruguay", "599ed74af7f30e5414d2e898");
		relatoresIdPorCodigo.put("venezuela", "599ed98bf7f30e5414d2e8a1");
		relatoresIdPorCodigo.put("corinthians", "59b5d692d7259032e490a470");
		relatoresIdPorCodigo.put("wilstermann", "59b5d728d7259032e490a475");
		relatoresIdPorCodigo.put("peru", "59ccfa68d59a3770f36410b5");
		relatoresIdPorCodigo.put("ecuador", "59ccfc41d59a3770f36410b9");
		relatoresIdPorCodigo.put("AFC", "59e60c993d9971450e2e2826");
		relatoresIdPorCodigo.put("rusia", "5a01afebbfa3e07d1c382aca");
		relatoresIdPorCodigo.put("nigeria", "5a01b016bfa3e07d1c382ace");
		relatoresIdPorCodigo.put("flamengo", "5a269a5b9f520b1f1b68f7ff");
		relatoresIdPorCodigo.put("nacional", "5a84b199d418c74bba4dd07e");
		relatoresIdPorCodigo.put("cruzeiro", "5a91e66a064033444611396b");
		relatoresIdPorCodigo.put("deportivolara", "5a91e76b0640334446113977");
		relatoresIdPorCodigo.put("alianzalima", "5a91e814064033444611397e");
		relatoresIdPorCodigo.put("italia", "5a9c8ce2c542db080c16ebbe");
		relatoresIdPorCodigo.put("espania", "5a9c8d09c542db080c16ebc1");
		relatoresIdPorCodigo.put("millonarios", "5aab17ea480cea17b0d27be9");
		relatoresIdPorCodigo.put("udechile", "5abbcc5cd0fff311c6419970");
		relatoresIdPorCodigo.put("junior", "5abbcfbfd0fff311c641997b");
		relatoresIdPorCodigo.put("santafe", "5abbd142d0fff311c641997f");
		relatoresIdPorCodigo.put("atleticomineiro", "5aca30b295f8104b7f5ecb38");
		relatoresIdPorCodigo.put("palmeiras", "5aca36ba95f8104b7f5ecb48");
		relatoresIdPorCodigo.put("vasco", "5aca454595f8104b7f5ecb78");
		relatoresIdPorCodigo.put("arabia_saudita", "5b0aef3c42e2425ff9a66e8e");
		relatoresIdPorCodigo.put("egipto", "5b0af14e42e2425ff9a66e9d");
		relatoresIdPorCodigo.put("marruecos", "5b0af3d842e2425ff9a66eb6");
		relatoresIdPorCodigo.put("iran", "5b0aeda242e2425ff9a66e7f");
		relatoresIdPorCodigo.put("portugal", "5b0af28742e2425ff9a66ea6");
		relatoresIdPorCodigo.put("francia", "5b0af2cb42e2425ff9a66ea9");
		relatoresIdPorCodigo.put("australia", "5b0af51542e2425ff9a66ec8");
		relatoresIdPorCodigo.put("dinamarca", "5b0af4df42e2425ff9a66ec5");
		relatoresIdPorCodigo.put("islandia", "5b0af1d042e2425ff9a66ea0");
		relatoresIdPorCodigo.put("croacia", "5b0af48d42e2425ff9a66ebf");
		relatoresIdPorCodigo.put("costa_rica", "5b0af06442e2425ff9a66e97");
		relatoresIdPorCodigo.put("serbia", "5b0af24a42e2425ff9a66ea3");
		relatoresIdPorCodigo.put("suiza", "5b0af43a42e2425ff9a66ebc");
		relatoresIdPorCodigo.put("alemania", "5b0aef9142e2425ff9a66e91");
		relatoresIdPorCodigo.put("mexico", "5b0aee1a42e2425ff9a66e85");
		relatoresIdPorCodigo.put("suecia", "5b0af4b642e2425ff9a66ec2");
		relatoresIdPorCodigo.put("corea", "5b0aeef942e2425ff9a66e8b");
		relatoresIdPorCodigo.put("belgica", "5b0aee6142e2425ff9a66e88");
		relatoresIdPorCodigo.put("panama", "5b0af36e42e2425ff9a66eb0");
		relatoresIdPorCodigo.put("tunez", "5b0af3fc42e2425ff9a66eb9");
		relatoresIdPorCodigo.put("inglaterra", "5b0aefe342e2425ff9a66e94");
		relatoresIdPorCodigo.put("polonia", "5b0af0f142e2425ff9a66e9a");
		relatoresIdPorCodigo.put("senegal", "5b0af3a142e2425ff9a66eb3");
		relatoresIdPorCodigo.put("colombia", "5b0af31b42e2425ff9a66eac");
		relatoresIdPorCodigo.put("japon", "5b0aedde42e2425ff9a66e82");
		relatoresIdPorCodigo.put("israel", "5b0aeb8442e2425ff9a66e76");
		relatoresIdPorCodigo.put("haiti", "5b06188542e2425ff9a66d8a");
		// The value stored for "cerroporteno" is reused below under the key "cerro". A reverse
		// lookup from value to key is therefore ambiguous, since two keys share one value.
		relatoresIdPorCodigo.put("cerroporteno", "5c0685af09e746519d42d5aa");
		relatoresIdPorCodigo.put("defensorsporting", "5c06860109e746519d42d5ad");
		relatoresIdPorCodigo.put("monagas", "5c06862009e746519d42d5b0");
		relatoresIdPorCodigo.put("atnacional", "5c06863c09e746519d42d5b3");
		relatoresIdPorCodigo.put("bolivar", "5c06867009e746519d42d5b9");
		relatoresIdPorCodigo.put("colocolo", "5c06865909e746519d42d5b6");
		relatoresIdPorCodigo.put("delfin", "5c06869c09e746519d42d5bc");
		relatoresIdPorCodigo.put("penarol", "5af5a08add915d3efb217ba0");
		relatoresIdPorCodigo.put("santos", "5af5a87bdd915d3efb217bb9");
		relatoresIdPorCodigo.put("PLA", "5b8f4bec1eb05447a15d2ccd");
		relatoresIdPorCodigo.put("realgarcilaso", "5af5a8a6dd915d3efb217bbc");
		relatoresIdPorCodigo.put("atlparanaense", "5c0689a709e746519d42d5bf");
		relatoresIdPorCodigo.put("internacional", "5c1a8e144a79693f991fca46");
		relatoresIdPorCodigo.put("concepcion", "5c1a90474a79693f991fca73");
		relatoresIdPorCodigo.put("sp_cristal", "5c1a8fdb4a79693f991fca6a");
		relatoresIdPorCodigo.put("olimpia", "5c1a8b644a79693f991fca28");
		relatoresIdPorCodigo.put("ligadequito", "5c1a8e594a79693f991fca4c");
		relatoresIdPorCodigo.put("zamora", "5c1a90cd4a79693f991fca82");
		relatoresIdPorCodigo.put("tolima", "5c1a8ff24a79693f991fca6b");
		relatoresIdPorCodigo.put("wanderers", "5c1a90994a79693f991fca7c");
		relatoresIdPorCodigo.put("sporthuancayo", "5c1a8fb14a79693f991fca67");
		relatoresIdPorCodigo.put("liverpool_uru", "5c1a8e994a79693f991fca4f");
		relatoresIdPorCodigo.put("bahia", "5c1a88bf4a79693f991fca1c");
		relatoresIdPorCodigo.put("esc_binacional", "5c1a8ceb4a79693f991fca2e");
		relatoresIdPorCodigo.put("aguilas_doradas", "5c1a8f294a79693f991fca5b");
		relatoresIdPorCodigo.put("est_merida", "5c1a8d8e4a79693f991fca38");
		relatoresIdPorCodigo.put("dep_municipal", "5c1a8d3c4a79693f991fca32");
		relatoresIdPorCodigo.put("unionespanola", "5c1a889c4a79693f991fca19");
		relatoresIdPorCodigo.put("mushuc_runa", "5c1a8eef4a79693f991fca58");
		relatoresIdPorCodigo.put("utc", "5c1a907b4a79693f991fca79");
		// Same value as "cerroporteno" above, so either key leads to the same identifier.
		relatoresIdPorCodigo.put("cerro", "5c0685af09e746519d42d5aa");
		relatoresIdPorCodigo.put("dep_santani", "5c1a8d604a79693f991fca35");
		relatoresIdPorCodigo.put("once_caldas", "5c1a873b4a79693f991fca13");
		relatoresIdPorCodigo.put("ucatolicaec", "5c1a90194a79693f991fca70");
		// "riverplate" and "riverplate_p" further down store the same value. Changing one entry
		// without the other would make the two keys disagree.
		relatoresIdPorCodigo.put("riverplate", "5c1a8f4f4a79693f991fca5e");
		relatoresIdPorCodigo.put("macara", "5c1a8ebe4a79693f991fca52");
		relatoresIdPorCodigo.put("guabira", "5c1a8daa4a79693f991fca3b");
		relatoresIdPorCodigo.put("mineros", "5c1a8ed64a79693f991fca55");
		relatoresIdPorCodigo.put("sol_america_p", "5c1a8f9b4a79693f991fca64");
		relatoresIdPorCodigo.put("deportivocali", "5c1a86da4a79693f991fca0d");
		relatoresIdPorCodigo.put("zulia", "5c1a8a834a79693f991fca25");
		relatoresIdPorCodigo.put("indep_cg", "5c1a8dcf4a79693f991fca40");
		relatoresIdPorCodigo.put("laequidad", "5c1a8e354a79693f991fca49");
		relatoresIdPorCodigo.put("fluminense", "5c1a87134a79693f991fca10");
		relatoresIdPorCodigo.put("antofagasta", "5c1a8ca44a79693f991fca2b");
		relatoresIdPorCodigo.put("independientejt", "5c1a8df04a79693f991fca43");
		relatoresIdPorCodigo.put("botafogo", "5c1a88e14a79693f991fca1f");
		relatoresIdPorCodigo.put("america_cali", "604ba749db9aa96838d1038b");
		relatoresIdPorCodigo.put("huachipato", "604bab3bdb9aa96838d10391");
		relatoresIdPorCodigo.put("doce_octubre", "604baa40db9aa96838d1038e");
		relatoresIdPorCodigo.put("saopaulo", "5c4e2024f297ed20bd6816c1");
		relatoresIdPorCodigo.put("muni_vinto", "604bad7fdb9aa96838d10394");
		relatoresIdPorCodigo.put("aragua", "604bb2e3db9aa96838d10397");
		relatoresIdPorCodigo.put("aucas", "5e21c99e9e74c35d2f1b8248");
		relatoresIdPorCodigo.put("guayaquil", "604bb587db9aa96838d1039a");
		relatoresIdPorCodigo.put("guairenia", "604bb5e0db9aa96838d1039d");
		// Shares its value with "riverplate". Keeping the two in step is a manual job in this
		// list.
		relatoresIdPorCodigo.put("riverplate_p", "5c1a8f4f4a79693f991fca5e");
		relatoresIdPorCodigo.put("metropolitanos", "604bb61cdb9aa96838d103a0");
		relatoresIdPorCodigo.put("academia", "604bb9dadb9aa96838d103a3");
		relatoresIdPorCodigo.put("cobresal", "604bb9f2db9aa96838d103a6");
		relatoresIdPorCodigo.put("palestino", "5c69c1fb3a2b412f4a83f7b3");
		relatoresIdPorCodigo.put("manucci", "604bba51db9aa96838d103a9");
		relatoresIdPorCodigo.put("melgar", "5c76e1e0ceb8931435e0d7a1");
		relatoresIdPorCodigo.put("sp_peniarol", "604bc0d5db9aa96838d103ac");
		// This key contains "DUG" followed by three spaces, so it is a different key from "DUG".
		// It only matches callers that pass the padded string; a trimmed "DUG" still finds the
		// earlier entry, and both entries hold the same value.
		relatoresIdPorCodigo.put("DUG   ", "58baff1569ff413056e26bbe");
		relatoresIdPorCodigo.put("talleres_rde", "604bc159db9aa96838d103b2");
		relatoresIdPorCodigo.put("hur_las_heras", "604bc1aadb9aa96838d103b5");
		relatoresIdPorCodigo.put("riestra", "604bc1c4db9aa96838d103b8");
		relatoresIdPorCodigo.put("estudiante_rc", "5caa7ff63644332ac0bc6c01");
		relatoresIdPorCodigo.put("ACHA", "604bc2d9db9aa96838d103be");
		relatoresIdPorCodigo.put("camioneros", "602be3d8db9aa96838d0ffd5");
		// A repeat of the earlier "BOU" put with the same value. HashMap.put overwrites the
		// existing entry, so the map does not grow and the result is unchanged.
		relatoresIdPorCodigo.put("BOU", "58bafec269ff413056e26bb9");
		relatoresIdPorCodigo.put("SPB", "604bc33edb9aa96838d103c3");
		relatoresIdPorCodigo.put("liniers", "604bc360db9aa96838d103c7");
		relatoresIdPorCodigo.put("ESC", "5da4ad7e6846785b4c13ac00");
		relatoresIdPorCodigo.put("AALV", "5b45601ad7637019b20f3e1a");
		relatoresIdPorCodigo.put("villa_mitre", "604bc3cbdb9aa96838d103ca");
		relatoresIdPorCodigo.put("claypole", "604bc3f4db9aa96838d103cd");
		relatoresIdPorCodigo.put("DBE", "5ff789e5be9553180bae4d01");
		relatoresIdPorCodigo.put("ALB", "604bc496db9aa96838d103d0");
		relatoresIdPorCodigo.put("COM", "604bc4c2db9aa96838d103d3");
		relatoresIdPorCodigo.put("defensores_p", "604bc706db9aa96838d103e5");
		relatoresIdPorCodigo.put("VSC", "604bc799db9aa96838d103e8");
		relatoresIdPorCodigo.put("real_pilar", "604bc533db9aa96838d103d6");
		relatoresIdPorCodigo.put("sp_barracas", "5e474789025dd767094977e7");
		relatoresIdPorCodigo.put("docksud", "604bc567db9aa96838d103d9");
		relatoresIdPorCodigo.put("caniuelas", "604bc6d4db9aa96838d103e2");
		relatoresIdPorCodigo.put("laferrere", "604bc69bdb9aa96838d103df");
		relatoresIdPorCodigo.put("santelmo", "604bc678db9aa96838d103dc");
		relatoresIdPorCodigo.put("ABRM", "604bc809db9aa96838d103ee");
		relatoresIdPorCodigo.put("guemes_sde", "604bc7c9db9aa96838d103eb");
		relatoresIdPorCodigo.put("ucatolica", "5c1a88734a79693f991fca16");
		// This is the last entry. Any new code has to be added inside this constructor, because no
		// method on this enum inserts into relatoresIdPorCodigo afterward.
		relatoresIdPorCodigo.put("barcelonasc", "5b7086f9df5eb20d2ea7e39d");

	}

	/**
	 * Looks up a tournament code by exact, case-sensitive match in the map built by the
	 * constructor. It does not fall back to the input: "primera_a" or any unlisted code returns
	 * null, so callers must handle null.
	 */
	public String descripcionTorneo(String codigo) {
		// HashMap.get(null) does not throw; it returns null here because no null key is ever
		// stored, so a null code behaves like any unknown code.
		return torneosPorCodigo.get(codigo);
	}

}
