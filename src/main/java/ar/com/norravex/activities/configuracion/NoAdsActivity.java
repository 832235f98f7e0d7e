/*
 * Lets the user buy or manage an ad-free purchase through the billing helper held by Liga.
 * onCreate initializes that helper and lists its products as radio buttons whose ids map back to
 * list positions. The chosen product is kept in elegido and passed to iniciarCompra when the
 * button is pressed. If a subscription is already active, the button opens the store's
 * subscriptions page instead. The BillingActivity callbacks at the end handle the purchase outcome
 * with a thank-you alert or a toast.
 */
package ar.com.norravex.activities.configuracion;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.norravex.core.BillingActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.ligaargentina.R;
import ar.com.norravex.util.AppUtils;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public class NoAdsActivity extends AppCompatActivity implements BillingActivity {

    Button botonSuscripcion;
    RadioGroup grupo;
    /**
     * Holds this activity itself and is set first thing in onCreate.
     */
    NoAdsActivity _instance;
    /**
     * Product picked in the radio group; it stays null until the user checks a button.
     */
    ProductDetails elegido;
    ArrayList<ProductDetails> productos;
    TextView suscripcionActiva;
    protected RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Liga.getInstance().getActiveTheme());
        super.onCreate(savedInstanceState);
        this._instance = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.no_ads_layout);

        // The helper is initialized before the product list is read from it further down.
        Liga.getInstance().initializeBillingHelper();

        botonSuscripcion = findViewById(R.id.suscripcion_button);
        suscripcionActiva = findViewById(R.id.suscripcion_activa);

        // The button's role is fixed when the screen is built, so a purchase made while the screen
        // is open does not switch it to the manage action.
        if (Liga.getInstance().isSuscripcionActiva()) {
            botonSuscripcion.setText(R.string.administrar_suscripcion);
            botonSuscripcion.setOnClickListener((view) -> {
                Uri uri = Uri.parse("http://play.google.com/store/account/subscriptions");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            });
        } else {
            botonSuscripcion.setOnClickListener((view) -> {
                // Passes whatever elegido holds at click time, which is null if no product has
                // been checked.
                Liga.getInstance().getBillingHelper().iniciarCompra(NoAdsActivity.this, elegido);
            });
        }

        grupo = findViewById(R.id.products);
        grupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The flow will come here when
            // any of the radio buttons in the radioGroup is clicked
            @Override
            public void onCheckedChanged(RadioGroup group, int id)
            {
                // Ids start at 1, so id 1 selects productos.get(0) and id 3 selects
                // productos.get(2).
                elegido = productos.get(id - 1);
            }
        });

        // The listener above fires only when a button gets checked, and buttons exist only after
        // this list is assigned and looped over.
        productos = Liga.getInstance().getBillingHelper().getProducts();

        for (ProductDetails p : productos) {
            RadioButton rdbtn = new RadioButton(this);
            String precio = "";
            if(p.getOneTimePurchaseOfferDetails() != null){
                precio = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
            // When both offer kinds exist, the subscription price wins, taken from the first
            // offer's first pricing phase. With neither kind, the label shows empty parentheses.
            if(p.getSubscriptionOfferDetails() != null){
                precio = p.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
            rdbtn.setText("    " + p.getName() + " (" + precio + ")");
            // The id is the position + 1 that the checked-change listener reads back.
            rdbtn.setId(grupo.getChildCount() + 1);
            grupo.addView(rdbtn);
        }

        crearActionBar(Liga.getInstance().getStringTranslated(R.string.noads_label));
    }


    private void crearActionBar(String titulo) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (Liga.getInstance().isDark()) {
            toolbar.setPopupTheme(R.style.PopupToolbarCustomDark);
        }

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {//Header
            actionBar.setDisplayShowTitleEnabled(true);//Mostrar titulo
            actionBar.setDisplayHomeAsUpEnabled(true);//Con boton home back
            actionBar.setTitle(titulo);//Titulo
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPurchaseOk() {
        AppUtils.alertGraciasCompra(this);
    }

    /**
     * Re-enabling the button after a cancel or a failure lets the user try again.
     */
    @Override
    public void onPurchaseCancelByUser() {
        botonSuscripcion.setClickable(true);
        Toast.makeText(this, R.string.noads_user_cancel, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseFailed() {
        botonSuscripcion.setClickable(true);
        Toast.makeText(this, R.string.noads_payment_error, Toast.LENGTH_LONG).show();
    }
}
