/*
 * Shows a bundled HTML privacy policy in a WebView. When the cancel button is pressed, it returns
 * to one of three fragments chosen from the shared modFuncoes state, and it records that screen's
 * name in modFuncoes.strTelaAtual before the swap.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.modFuncoes;

public class fgmPoliticaPrivacidade extends Fragment {

    Button  btnCancelar;
    WebView webView1;

    /**
     * Replaces whatever fragment occupies R.id.content_frame with the given one and commits it. No
     * back-stack entry is added, so Back does not return to this screen.
     */
    public void TrocaFragment(android.app.Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fgm_politica_privacidade,container,false);

        webView1 = (WebView)view.findViewById(R.id.PoliticaPrivacidade_Web);
        // The page is read from the app's assets folder, so it displays without network access.
        webView1.loadUrl("file:///android_asset/politica_privacidade.html");

        btnCancelar = (Button)view.findViewById(R.id.PoliticaPrivacidade_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // A company name containing "CASA DO ÓLEO" always goes to fgmConElevador.
                    // Otherwise TipoNano "1" picks fgmMesas and any other value picks fgmMDI.
                    // Exceptions, such as a null NomeEmpresa or TipoNano, are swallowed, and this
                    // screen stays open.
                    if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                        if (modFuncoes.TipoNano.equals("1")) { // Mesa
                            modFuncoes.strTelaAtual = "fgmMesas";
                            TrocaFragment(new fgmMesas());
                        } else {
                            modFuncoes.strTelaAtual = "fgmMDI";
                            TrocaFragment(new fgmMDI());
                        }
                    }else{
                        modFuncoes.strTelaAtual = "fgmConElevador";
                        TrocaFragment(new fgmConElevador());
                    }

                } catch (Exception ex) {
                }
            }
        });
        return view;
    }

}
