/*
 * Builds and runs the app's main menu: an Android fragment fills three parallel lists (button
 * label, icon drawable, border drawable) from static settings in modFuncoes, gives them to an
 * itemMDI adapter on a GridView, and on each tap routes by the tapped item's label text to another
 * fragment. The same settings (TipoNano, Nivel, a fixed company-name substring, the Bloqueio flags
 * and UsaMoto) decide both which buttons appear and how each label is handled, so the two branch
 * trees must stay in step. Before each screen swap the handler writes shared static fields in
 * modFuncoes and in the target fragment classes, and records the target in
 * modFuncoes.strTelaAtual. onCreateView wires the views, clears and refills the lists, binds the
 * adapter, then loads the logo and the header texts from the Config row keyed by
 * modFuncoes.CodConfig.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.item.itemMDI;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Menu fragment that swaps other fragments into R.id.content_frame of its host activity; it keeps
 * no state of its own beyond its views and the three menu lists, and reads every menu decision
 * from static fields.
 */
public class fgmMDI extends Fragment {

    /**
     * Button captions; each entry is both the text shown and the key the click handler matches
     * with equals(), so a caption changed here must be changed in the same branch of the handler.
     */
    ArrayList<String> vetBotao;
    /**
     * Icon drawable ids, index-aligned with vetBotao: entry i is the icon of button i.
     */
    ArrayList<Integer> vetIcone;
    /**
     * Border drawable ids, also index-aligned with vetBotao; colours are assigned in sequence per
     * branch, so the same caption can get different borders in different menus.
     */
    ArrayList<Integer> vetRel;
    /**
     * Grid that shows the buttons; it is looked up in onCreateView, and the click listener reads
     * the tapped caption back from it with getItemAtPosition.
     */
    GridView grdBotoes;

    /**
     * Header labels: lblEmpresa gets the Empresa column and lblEndereco gets the Telefone column
     * of the Config row, despite the second field's name.
     */
    TextView lblEmpresa, lblEndereco;
    /**
     * Static so that the static Logo() can reach it; it is shared by every instance of this
     * fragment and holds whichever view the latest onCreateView assigned, so Logo() must run after
     * that assignment.
     */
    static ImageView picLogo;

    /**
     * Loads the logo image bytes from the Config row for modFuncoes.CodConfig and shows them in
     * picLogo; it has no return value and reports nothing to the user.
     */
    private static void Logo() {
        try {
            // The Config code is concatenated into the SQL text, so the query matches only the row
            // whose Codigo equals modFuncoes.CodConfig as a string.
            byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='" + modFuncoes.CodConfig + "'");
            // decodeByteArray reads the whole array (offset 0, full length); any exception on this
            // path, from the query, the byte array or the view, lands in the empty catch and
            // leaves picLogo as it was.
            Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
            picLogo.setImageBitmap(bmp);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the two header labels from the Config row of modFuncoes.CodConfig; if the query
     * returns no row the labels keep their layout text, and if it returns several the last row
     * read wins because each iteration overwrites both labels.
     */
    private void CarregarConfig() {
        Integer intLength = 0;
        try {
            // Only the Empresa and Telefone columns are selected, and they are read back by name
            // below, so the select list and the getString names must match.
            ResultSet rs = Funcoes.CarregarRS("Select Empresa, Telefone " +
                    "From Config Where Codigo='" + modFuncoes.CodConfig + "'");
            // Every row is consumed here, so after this loop the result set is exhausted;
            // intLength counts the rows read but nothing below reads it.
            while (rs.next()) {
                lblEmpresa.setText((rs.getString("Empresa")));
                lblEndereco.setText((rs.getString("Telefone")));
                intLength++;
            }
        } catch (SQLException e) {
            // Only SQLException is caught and shown as an alert with its text; any other
            // exception, for example from a null result set, propagates to the caller, where
            // onCreateView swallows it.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Appends the menu buttons for the current session settings to the three lists, keeping them
     * index-aligned by adding one label, one icon and one border per button. It only appends, so
     * the lists must be cleared first (LimparMsg) or buttons would repeat. The branch is chosen by
     * TipoNano ("1", "5", anything else), then by whether Nivel is "USUÁRIO", then for the last
     * type by a company-name check; within a branch each optional button depends on one Bloqueio
     * flag being false.
     */
    public void CarregarItem() {

        // TipoNano "1" builds the small comanda/table menu; the equals calls are made on the
        // static fields, so those fields must be non-null when this runs.
        if (modFuncoes.TipoNano.equals("1")) {
            // Example: with Nivel "USUÁRIO" this branch always gives four buttons, in the order
            // Comanda / Mesa, Funcionário, Sair, Política de Privacidade, and no Bloqueio flag is
            // consulted.
            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                vetBotao.add("Comanda / Mesa");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_vermelho);

                vetBotao.add("Funcionário");
                vetIcone.add(R.drawable.ic_func_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_azul);

                vetBotao.add("Sair");
                vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                vetBotao.add("Política de Privacidade");
                vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_amarelo);
            }else{
                vetBotao.add("Comanda / Mesa");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_vermelho);

                // Because this button is optional, the border colours after it are fixed per
                // position in code, not per caption; Funcionário is green here and blue in the
                // user branch.
                if(!modFuncoes.BloqueioProduto) {
                    vetBotao.add("Alterar Valor");
                    vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);
                }

                vetBotao.add("Funcionário");
                vetIcone.add(R.drawable.ic_func_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                vetBotao.add("Sair");
                vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_amarelo);

                vetBotao.add("Política de Privacidade");
                vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_roxo);
            }
        } else if (modFuncoes.TipoNano.equals("5")) {
            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                // BloqueioPedido hides both the order registration and the order list together;
                // they are never shown one without the other.
                if(!modFuncoes.BloqueioPedido) {
                    vetBotao.add("Cadastro OS");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Lista OS");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);
                }

                // Check-List is unconditional in this menu; which checklist screen opens is
                // decided only at click time, by modFuncoes.CheckListLista.
                vetBotao.add("Check-List");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                if(!modFuncoes.BloqueioCliente) {
                    vetBotao.add("Cadastro Clientes");
                    vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_amarelo);
                }

                // UsaMoto picks the vehicle icon: "0" gives the car icon and "1" the motorcycle
                // icon, with the same caption. Any other value, including an empty string, adds no
                // vehicle button at all.
                if(modFuncoes.UsaMoto.equals("0")) {
                    vetBotao.add("Cadastro Veículos");
                    vetIcone.add(R.drawable.ic_car_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);
                }else if(modFuncoes.UsaMoto.equals("1")){
                    vetBotao.add("Cadastro Veículos");
                    vetIcone.add(R.drawable.ic_cycle_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);
                }

                // Worked count: with every Bloqueio flag false and UsaMoto "0", this branch yields
                // 13 buttons: Cadastro OS, Lista OS, Check-List, Cadastro Clientes, Cadastro
                // Veículos, Relatório Caixa, Relatório Desempenho, Alterar Valor, Inventário,
                // Funcionário, Categoria, Política de Privacidade, Sair. With all flags true and
                // UsaMoto "0" it yields 6.
                if(!modFuncoes.BloqueioCaixa) {
                    vetBotao.add("Relatório Caixa");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azulm);
                }

                if(!modFuncoes.BloqueioDesempenho) {
                    vetBotao.add("Relatório Desempenho");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_anil);
                }

                if(!modFuncoes.BloqueioProduto) {
                    vetBotao.add("Alterar Valor");
                    vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_laranja);
                }

                if(!modFuncoes.BloqueioInventario) {
                    vetBotao.add("Inventário");
                    vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);
                }

                // The last four buttons are unconditional, so the menu under TipoNano "5" never
                // has fewer than five buttons (Check-List plus these four).
                vetBotao.add("Funcionário");
                vetIcone.add(R.drawable.ic_func_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_azul);

                vetBotao.add("Categoria");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                vetBotao.add("Política de Privacidade");
                vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_amarelo);

                vetBotao.add("Sair");
                vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_roxo);
            }else{
                if(!modFuncoes.BloqueioPedido) {
                    vetBotao.add("Cadastro OS");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Lista OS");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);
                }

                vetBotao.add("Check-List");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                if(!modFuncoes.BloqueioCliente) {
                    vetBotao.add("Cadastro Clientes");
                    vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_amarelo);
                }

                if(modFuncoes.UsaMoto.equals("0")) {
                    vetBotao.add("Cadastro Veículos");
                    vetIcone.add(R.drawable.ic_car_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);
                }else if(modFuncoes.UsaMoto.equals("1")){
                    vetBotao.add("Cadastro Veículos");
                    vetIcone.add(R.drawable.ic_cycle_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);
                }

                if(!modFuncoes.BloqueioCaixa) {
                    vetBotao.add("Relatório Caixa");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azulm);
                }

                if(!modFuncoes.BloqueioDesempenho) {
                    vetBotao.add("Relatório Desempenho");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_anil);
                }

                if(!modFuncoes.BloqueioProduto) {
                    vetBotao.add("Alterar Valor");
                    vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_laranja);
                }

                if(!modFuncoes.BloqueioInventario) {
                    vetBotao.add("Inventário");
                    vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);
                }

                vetBotao.add("Funcionário");
                vetIcone.add(R.drawable.ic_func_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_azul);

                vetBotao.add("Categoria");
                vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_verde);

                vetBotao.add("Política de Privacidade");
                vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_amarelo);

                vetBotao.add("Sair");
                vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                vetRel.add(R.drawable.borda_mdi_roxo);
            }
        } else {
            // Users first split on the company-name check, then the optional buttons follow the
            // Bloqueio flags.
            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                // Worked count for the general case: all Bloqueio flags false gives 10 buttons
                // (Cadastro Pedidos, Lista Pedidos, Cadastro Clientes, Relatório Caixa, Relatório
                // Desempenho, Alterar Valor, Inventário, Funcionário, Política de Privacidade,
                // Sair); all true gives 3 (Funcionário, Política de Privacidade, Sair).
                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    if(!modFuncoes.BloqueioPedido) {
                        vetBotao.add("Cadastro Pedidos");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_vermelho);

                        vetBotao.add("Lista Pedidos");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_azul);
                    }

                    // Unlike the TipoNano "5" menu there is no Check-List, vehicle or Categoria
                    // button here, and the click handler for this branch has no case for them
                    // either.
                    if(!modFuncoes.BloqueioCliente) {
                        vetBotao.add("Cadastro Clientes");
                        vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_verde);
                    }

                    if(!modFuncoes.BloqueioCaixa) {
                        vetBotao.add("Relatório Caixa");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_amarelo);
                    }

                    if(!modFuncoes.BloqueioDesempenho) {
                        vetBotao.add("Relatório Desempenho");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_roxo);
                    }

                    if(!modFuncoes.BloqueioProduto) {
                        vetBotao.add("Alterar Valor");
                        vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_azulm);
                    }

                    if(!modFuncoes.BloqueioInventario) {
                        vetBotao.add("Inventário");
                        vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_anil);
                    }

                    vetBotao.add("Funcionário");
                    vetIcone.add(R.drawable.ic_func_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_laranja);

                    vetBotao.add("Política de Privacidade");
                    vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Sair");
                    vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);
                }else {
                    vetBotao.add("Lista Elevadores");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Cadastro Clientes");
                    vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);

                    vetBotao.add("Consulta Produtos");
                    vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_verde);

                    vetBotao.add("Funcionário");
                    vetIcone.add(R.drawable.ic_func_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_amarelo);

                    vetBotao.add("Sair");
                    vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);

                    vetBotao.add("Política de Privacidade");
                    vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azulm);
                }
            } else {
                if(!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                    if(!modFuncoes.BloqueioPedido) {
                        vetBotao.add("Cadastro Pedidos");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_vermelho);

                        vetBotao.add("Lista Pedidos");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_azul);
                    }

                    if(!modFuncoes.BloqueioCliente) {
                        vetBotao.add("Cadastro Clientes");
                        vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_verde);
                    }

                    if(!modFuncoes.BloqueioCaixa) {
                        vetBotao.add("Relatório Caixa");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_amarelo);
                    }

                    if(!modFuncoes.BloqueioDesempenho) {
                        vetBotao.add("Relatório Desempenho");
                        vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_roxo);
                    }

                    if(!modFuncoes.BloqueioProduto) {
                        vetBotao.add("Alterar Valor");
                        vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_azulm);
                    }

                    if(!modFuncoes.BloqueioInventario) {
                        vetBotao.add("Inventário");
                        vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                        vetRel.add(R.drawable.borda_mdi_anil);
                    }

                    vetBotao.add("Funcionário");
                    vetIcone.add(R.drawable.ic_func_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_laranja);

                    vetBotao.add("Política de Privacidade");
                    vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Sair");
                    vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);
                }else {
                    vetBotao.add("Lista Elevadores");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_vermelho);

                    vetBotao.add("Cadastro Clientes");
                    vetIcone.add(R.drawable.ic_cliente_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azul);

                    vetBotao.add("Consulta Produtos");
                    vetIcone.add(R.drawable.ic_produto_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_verde);

                    // These two extra captions are matched by the non-user branch of the click
                    // handler; the user branch of the handler has no case for them.
                    vetBotao.add("Alterar Valor");
                    vetIcone.add(R.drawable.ic_altvalor_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_amarelo);

                    vetBotao.add("Funcionário");
                    vetIcone.add(R.drawable.ic_func_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_roxo);

                    vetBotao.add("Relatório Caixa");
                    vetIcone.add(R.drawable.ic_pedidos_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_azulm);

                    vetBotao.add("Sair");
                    vetIcone.add(R.drawable.ic_sair_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_anil);

                    vetBotao.add("Política de Privacidade");
                    vetIcone.add(R.drawable.ic_cadeado_mdi_50x50);
                    vetRel.add(R.drawable.borda_mdi_laranja);
                }
            }

        }
    }

    /**
     * Binds the current lists to the grid through a new itemMDI adapter; it must run after
     * CarregarItem so the grid shows the filled lists, and the raw-type suppressions exist because
     * itemMDI is used without type arguments here.
     */
    @SuppressWarnings("unchecked")
    public void CarregarBotao() {
        @SuppressWarnings("rawtypes")
        itemMDI adapter = new itemMDI(getActivity(), vetBotao, vetIcone, vetRel);
        // Replacing the adapter makes the grid redraw from this adapter; the click listener set in
        // onCreateView stays attached to the grid across adapter changes.
        grdBotoes.setAdapter(adapter);
    }

    /**
     * Empties the menu so CarregarItem can refill it from scratch; onCreateView calls it first for
     * that reason.
     */
    @SuppressWarnings("unchecked")
    public void LimparMsg() {
        @SuppressWarnings("rawtypes")
        itemMDI adapter = new itemMDI(getActivity(), vetBotao, vetIcone, vetRel);
        // clear() and notifyDataSetChanged() act on a fresh adapter that is not attached to the
        // grid, so the grid's own adapter is not touched by these two calls.
        adapter.clear();
        adapter.notifyDataSetChanged();

        // Clearing the three lists together keeps them the same length, which the index alignment
        // of label, icon and border depends on.
        vetBotao.clear();
        vetIcone.clear();
        vetRel.clear();
    }

    /**
     * Asks for confirmation before closing the host activity; nothing happens until the user picks
     * a button.
     */
    private void msgSair() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Nano");
        builder.setMessage("Deseja realmente encerrar o App?");
        // The positive button carries the caption Cancelar and only dismisses, so on this dialog
        // the positive slot is the one that keeps the app open.
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The negative button carries the caption Ok and ends the session by finishing the host
        // activity.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish() runs before dismiss(); the dialog is dismissed as part of the same
                // click.
                getActivity().finish();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces whatever fragment is in R.id.content_frame with the given one; every menu action
     * that opens a screen goes through here.
     */
    public void TrocaFragment(android.app.Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // replace() removes the current occupant of the container, which is this menu fragment
        // when it is the one shown there.
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No addToBackStack call is made, so this replacement is not recorded on the fragment back
        // stack; commit() schedules the transaction rather than running it at once.
        trocatela.commit();
    }

    /**
     * Inflates the menu layout, sets window options, binds views, installs the tap handler, builds
     * the menu, then loads the header. Each group of steps has its own try so a failure in loading
     * the menu does not stop the header from loading, and the outer catch returns the view early,
     * skipping the picClear step at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fgm_mdi, container, false);

        // Forces portrait on the host activity; this setting stays in effect for the activity
        // after this fragment is replaced.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pan mode moves the window to keep the focused field visible instead of resizing the
        // layout when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try {
            // Atualizando as Variaveis
            picLogo = view.findViewById(R.id.fgmMdi_picLogo);
            lblEmpresa = view.findViewById(R.id.fgmMdi_lblEmpresa);
            lblEndereco = view.findViewById(R.id.fgmMdi_lblEndereco);
            grdBotoes = view.findViewById(R.id.fgmMdi_grdBotoes);

            // New lists are created on every onCreateView, so any list contents from a previous
            // view of this fragment are dropped.
            vetBotao = new ArrayList<>();
            vetIcone = new ArrayList<>();
            vetRel = new ArrayList<>();
            // Second lookup of the same grid id; it returns the same view as the assignment above.
            grdBotoes = view.findViewById(R.id.fgmMdi_grdBotoes);
            // One listener serves every button: it takes the tapped caption and walks the same
            // TipoNano / Nivel / company-name tree as CarregarItem to pick the action. A caption
            // that reaches a branch without a matching case does nothing.
            grdBotoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The caption is read back from the grid's adapter with toString(), so the
                        // dispatch below only works if the adapter's item at a position yields the
                        // same text that was added to vetBotao at that index.
                        String strTela = grdBotoes.getItemAtPosition(position).toString();

                        // Under TipoNano "1" every action is guarded by a test of strTelaAtual
                        // against "fgmComanda"; when that test finds the comanda screen, the user
                        // only gets a message and no screen change happens.
                        if (modFuncoes.TipoNano.equals("1")) {
                            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                                if (strTela.equals("Comanda / Mesa")) {
                                    // The comparison uses != on String, which in Java compares
                                    // references, not text; it is repeated unchanged for every
                                    // caption below.
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        // strTelaAtual is written before the transaction so that
                                        // it already names the new screen when that fragment
                                        // starts.
                                        modFuncoes.strTelaAtual = "fgmMesas";
                                        TrocaFragment(new fgmMesas());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Funcionário")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Sair")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        msgSair();
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Política de Privacidade")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                }
                            }else{
                                if (strTela.equals("Comanda / Mesa")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmMesas";
                                        TrocaFragment(new fgmMesas());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Alterar Valor")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        // fgmAltProduto.strCodProd is a static field set before
                                        // the instance is created, so the new product screen reads
                                        // "Vazio" in it from its start.
                                        fgmAltProduto.strCodProd = "Vazio";
                                        modFuncoes.strTelaAtual = "fgmAltProduto";
                                        TrocaFragment(new fgmAltProduto());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Funcionário")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Relatório Caixa")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                        TrocaFragment(new fgmCaixaTotal());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Relatório Desempenho")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmDesempenho";
                                        TrocaFragment(new fgmDesempenho());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Sair")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        msgSair();
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Política de Privacidade")) {
                                    if (modFuncoes.strTelaAtual != "fgmComanda") {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    } else {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                } else if (strTela.equals("Sincronizar Produto")) {
                                    if (modFuncoes.strTelaAtual == "fgmComanda") {
                                        Funcoes.Mensagem(getActivity(), "Click no botão Ok para retornar as c/m!");
                                    }
                                }
                            }
                        } else if (modFuncoes.TipoNano.equals("5")) {
                            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                                if (strTela.equals("Lista OS")) {
                                    // TagPedido set to "Consultar" opens fgmConPedido for the
                                    // order list; the registration path below sets "Cadastrar"
                                    // instead before opening fgmCadPedido.
                                    modFuncoes.TagPedido = "Consultar";
                                    modFuncoes.strTelaAtual = "fgmConPedido";
                                    TrocaFragment(new fgmConPedido());
                                } else if (strTela.equals("Cadastro OS")) {
                                    // Limpar Variáveis
                                    modFuncoes.strCodCliPedido = "Vazio";
                                    // The shared order fields are written before TrocaFragment
                                    // runs, so they already hold these values when fgmCadPedido is
                                    // created; strObservacaoPedido gets an empty string while the
                                    // others get "Vazio".
                                    modFuncoes.bolCarregarCli = false;
                                    modFuncoes.strProdutosPedido = "Vazio";
                                    modFuncoes.strObservacaoPedido = "";
                                    modFuncoes.strNomeClienteAlt = "Vazio";
                                    modFuncoes.strListaPedido = "Vazio";
                                    modFuncoes.strObsPedido = "Vazio";
                                    modFuncoes.strPlacaPedido = "Vazio";
                                    modFuncoes.strCodCarros  = "Vazio";
                                    modFuncoes.strCodigoPedido = "Vazio";
                                    // TagPedido is assigned "Cadastrar" here and again on the next
                                    // statement; the value is the same either way.
                                    modFuncoes.TagPedido = "Cadastrar";

                                    modFuncoes.TagPedido = "Cadastrar";
                                    modFuncoes.strTelaAtual = "fgmCadPedido";
                                    TrocaFragment(new fgmCadPedido());
                                } else if (strTela.equals("Cadastro Clientes")) {
                                    // Limpar Variáveis
                                    fgmCadCliente.CodCliente = 0;
                                    // Customer screen state is set both on fgmCadCliente's own
                                    // statics (CodCliente 0, Cadastrar "Cadastrar") and on
                                    // modFuncoes before the fragment is created.
                                    modFuncoes.bolCarregarCli = false;
                                    modFuncoes.strCodClientes = "Vazio";
                                    modFuncoes.TagClientes = "Cliente";
                                    fgmCadCliente.Cadastrar = "Cadastrar";

                                    modFuncoes.strTelaAtual = "fgmCadCliente";
                                    // bolBotaoNovo is set false only in this branch and the
                                    // vehicle branch; the general TipoNano menu's Cadastro
                                    // Clientes path leaves it as it was.
                                    modFuncoes.bolBotaoNovo = false;

                                    TrocaFragment(new fgmCadCliente());
                                } else if (strTela.equals("Cadastro Veículos")) {
                                    // Limpar Variáveis
                                    fgmCadCarro.Cadastrar = "Cadastrar";
                                    // Vehicle screen statics are reset on fgmCadCarro and
                                    // modFuncoes, with CodigoCliente 0, before the new instance is
                                    // created.
                                    fgmCadCarro.CodigoCliente = 0;
                                    modFuncoes.strCarro = "Vazio";
                                    modFuncoes.TagCarros = "Vazio";

                                    modFuncoes.strTelaAtual = "fgmCadCarro";
                                    modFuncoes.bolBotaoNovo = false;
                                    TrocaFragment(new fgmCadCarro());
                                } else if (strTela.equals("Alterar Valor")) {
                                    fgmAltProduto.strCodProd = "Vazio";
                                    modFuncoes.strTelaAtual = "fgmAltProduto";
                                    TrocaFragment(new fgmAltProduto());
                                } else if (strTela.equals("Funcionário")) {
                                    modFuncoes.strTelaAtual = "fgmFuncionario";
                                    TrocaFragment(new fgmFuncionario());
                                } else if (strTela.equals("Categoria")) {
                                    // strStatusGrid is "Vazio" when opening categories but
                                    // "Categoria" when opening either checklist screen below, so
                                    // the same shared field carries a different value depending on
                                    // which button was used.
                                    modFuncoes.strStatusGrid = "Vazio";

                                    modFuncoes.strTelaAtual = "fgmCadCategoria";
                                    TrocaFragment(new fgmCadCategoria());
                                } else if (strTela.equals("Check-List")) {
                                    // CheckListLista must be the exact text "True" to open the
                                    // list-style checklist screen; any other value, including
                                    // "true", opens fgmCadCheckList.
                                    if (modFuncoes.CheckListLista.equals("True")) {
                                        modFuncoes.strCodCliCheckList = "Vazio";
                                        modFuncoes.strCodCarroCheckList = "Vazio";
                                        modFuncoes.strCodOrdensCheckList = "Vazio";

                                        // Both checklist paths reset the same three checklist
                                        // codes and strStatusGrid; they differ only in which
                                        // class's Cadastrar static is set and which fragment
                                        // opens.
                                        modFuncoes.strStatusGrid = "Categoria";
                                        fgmCadCheckListLista.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                                        TrocaFragment(new fgmCadCheckListLista());
                                    } else {
                                        modFuncoes.strCodCliCheckList = "Vazio";
                                        modFuncoes.strCodCarroCheckList = "Vazio";
                                        modFuncoes.strCodOrdensCheckList = "Vazio";

                                        modFuncoes.strStatusGrid = "Categoria";
                                        fgmCadCheckList.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCheckList";
                                        TrocaFragment(new fgmCadCheckList());
                                    }
                                } else if (strTela.equals("Relatório Caixa")) {
                                    modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                    TrocaFragment(new fgmCaixaTotal());
                                } else if (strTela.equals("Relatório Desempenho")) {
                                    modFuncoes.strTelaAtual = "fgmDesempenho";
                                    TrocaFragment(new fgmDesempenho());
                                } else if (strTela.equals("Sair")) {
                                    msgSair();
                                } else if (strTela.equals("Política de Privacidade")) {
                                    modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                    TrocaFragment(new fgmPoliticaPrivacidade());
                                } else if (strTela.equals("Inventário")) {
                                    modFuncoes.strTelaAtual = "fgmInventario";
                                    // Inventory product code, quantity and date are reset after
                                    // strTelaAtual and before the fragment is created.
                                    modFuncoes.strCodProdInventario = "Vazio";
                                    modFuncoes.strQtdProdInventario = "Vazio";
                                    modFuncoes.strDataInventario = "Vazio";
                                    TrocaFragment(new fgmInventario());
                                }
                            } else {
                                if (strTela.equals("Lista OS")) {
                                    modFuncoes.TagPedido = "Consultar";
                                    modFuncoes.strTelaAtual = "fgmConPedido";
                                    TrocaFragment(new fgmConPedido());
                                } else if (strTela.equals("Cadastro OS")) {
                                    // Limpar Variáveis
                                    modFuncoes.strCodCliPedido = "Vazio";
                                    modFuncoes.bolCarregarCli = false;
                                    modFuncoes.strProdutosPedido = "Vazio";
                                    modFuncoes.strObservacaoPedido = "";
                                    modFuncoes.strNomeClienteAlt = "Vazio";
                                    modFuncoes.strListaPedido = "Vazio";
                                    modFuncoes.strObsPedido = "Vazio";
                                    modFuncoes.strPlacaPedido = "Vazio";
                                    modFuncoes.strCodCarros  = "Vazio";
                                    modFuncoes.strCodigoPedido = "Vazio";
                                    modFuncoes.TagPedido = "Cadastrar";

                                    modFuncoes.TagPedido = "Cadastrar";
                                    modFuncoes.strTelaAtual = "fgmCadPedido";
                                    TrocaFragment(new fgmCadPedido());
                                } else if (strTela.equals("Cadastro Clientes")) {
                                    // Limpar Variáveis
                                    fgmCadCliente.CodCliente = 0;
                                    modFuncoes.bolCarregarCli = false;
                                    modFuncoes.strCodClientes = "Vazio";
                                    modFuncoes.TagClientes = "Cliente";
                                    fgmCadCliente.Cadastrar = "Cadastrar";

                                    modFuncoes.strTelaAtual = "fgmCadCliente";
                                    modFuncoes.bolBotaoNovo = false;
                                    TrocaFragment(new fgmCadCliente());
                                } else if (strTela.equals("Cadastro Veículos")) {
                                    // Limpar Variáveis
                                    fgmCadCarro.Cadastrar = "Cadastrar";
                                    fgmCadCarro.CodigoCliente = 0;
                                    modFuncoes.strCarro = "Vazio";
                                    modFuncoes.TagCarros = "Vazio";

                                    modFuncoes.strTelaAtual = "fgmCadCarro";
                                    modFuncoes.bolBotaoNovo = false;
                                    TrocaFragment(new fgmCadCarro());
                                } else if (strTela.equals("Alterar Valor")) {
                                    fgmAltProduto.strCodProd = "Vazio";
                                    modFuncoes.strTelaAtual = "fgmAltProduto";
                                    TrocaFragment(new fgmAltProduto());
                                } else if (strTela.equals("Funcionário")) {
                                    modFuncoes.strTelaAtual = "fgmFuncionario";
                                    TrocaFragment(new fgmFuncionario());
                                } else if (strTela.equals("Categoria")) {
                                    modFuncoes.strStatusGrid = "Vazio";

                                    modFuncoes.strTelaAtual = "fgmCadCategoria";
                                    TrocaFragment(new fgmCadCategoria());
                                } else if (strTela.equals("Check-List")) {
                                    if (modFuncoes.CheckListLista.equals("True")) {
                                        modFuncoes.strCodCliCheckList = "Vazio";
                                        modFuncoes.strCodCarroCheckList = "Vazio";
                                        modFuncoes.strCodOrdensCheckList = "Vazio";

                                        modFuncoes.strStatusGrid = "Categoria";
                                        fgmCadCheckListLista.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCheckListLista";
                                        TrocaFragment(new fgmCadCheckListLista());
                                    } else {
                                        modFuncoes.strCodCliCheckList = "Vazio";
                                        modFuncoes.strCodCarroCheckList = "Vazio";
                                        modFuncoes.strCodOrdensCheckList = "Vazio";

                                        modFuncoes.strStatusGrid = "Categoria";
                                        fgmCadCheckList.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCheckList";
                                        TrocaFragment(new fgmCadCheckList());
                                    }
                                } else if (strTela.equals("Relatório Caixa")) {
                                    modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                    TrocaFragment(new fgmCaixaTotal());
                                } else if (strTela.equals("Relatório Desempenho")) {
                                    modFuncoes.strTelaAtual = "fgmDesempenho";
                                    TrocaFragment(new fgmDesempenho());
                                } else if (strTela.equals("Sair")) {
                                    msgSair();
                                } else if (strTela.equals("Política de Privacidade")) {
                                    modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                    TrocaFragment(new fgmPoliticaPrivacidade());
                                } else if (strTela.equals("Inventário")) {
                                    modFuncoes.strTelaAtual = "fgmInventario";
                                    modFuncoes.strCodProdInventario = "Vazio";
                                    modFuncoes.strQtdProdInventario = "Vazio";
                                    modFuncoes.strDataInventario = "Vazio";
                                    TrocaFragment(new fgmInventario());
                                }
                            }
                        } else {
                            if(modFuncoes.Nivel.equals("USUÁRIO")) {
                                // Cadastro Clientes in this half does not touch bolBotaoNovo,
                                // unlike the TipoNano "5" handler.
                                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                    if (strTela.equals("Lista Pedidos")) {
                                        modFuncoes.TagPedido = "Consultar";
                                        modFuncoes.strTelaAtual = "fgmConPedido";
                                        TrocaFragment(new fgmConPedido());
                                    } else if (strTela.equals("Cadastro Pedidos")) {
                                        modFuncoes.strCodCliPedido = "Vazio";
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strProdutosPedido = "Vazio";
                                        modFuncoes.strObservacaoPedido = "";
                                        modFuncoes.strNomeClienteAlt = "Vazio";
                                        modFuncoes.strListaPedido = "Vazio";
                                        modFuncoes.strObsPedido = "Vazio";
                                        modFuncoes.strPlacaPedido = "Vazio";
                                        modFuncoes.strCodCarros = "Vazio";
                                        modFuncoes.strCodigoPedido = "Vazio";
                                        modFuncoes.TagPedido = "Cadastrar";
                                        modFuncoes.strTelaAtual = "fgmCadPedido";
                                        TrocaFragment(new fgmCadPedido());
                                    } else if (strTela.equals("Cadastro Clientes")) {
                                        // Limpar Variáveis
                                        fgmCadCliente.CodCliente = 0;
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strCodClientes = "Vazio";
                                        modFuncoes.TagClientes = "Cliente";
                                        fgmCadCliente.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCliente";
                                        TrocaFragment(new fgmCadCliente());
                                    } else if (strTela.equals("Alterar Valor")) {
                                        fgmAltProduto.strCodProd = "Vazio";
                                        modFuncoes.strTelaAtual = "fgmAltProduto";
                                        TrocaFragment(new fgmAltProduto());
                                    } else if (strTela.equals("Relatório Caixa")) {
                                        modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                        TrocaFragment(new fgmCaixaTotal());
                                    } else if (strTela.equals("Relatório Desempenho")) {
                                        modFuncoes.strTelaAtual = "fgmDesempenho";
                                        TrocaFragment(new fgmDesempenho());
                                    } else if (strTela.equals("Funcionário")) {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else if (strTela.equals("Sair")) {
                                        msgSair();
                                    } else if (strTela.equals("Política de Privacidade")) {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    } else if (strTela.equals("Inventário")) {
                                        modFuncoes.strTelaAtual = "fgmInventario";
                                        modFuncoes.strCodProdInventario = "Vazio";
                                        modFuncoes.strQtdProdInventario = "Vazio";
                                        modFuncoes.strDataInventario = "Vazio";
                                        TrocaFragment(new fgmInventario());
                                    }
                                } else {
                                    // Company-name variant: Lista Elevadores opens fgmConElevador,
                                    // which no other menu reaches.
                                    if (strTela.equals("Lista Elevadores")) {
                                        modFuncoes.strTelaAtual = "fgmConElevador";
                                        TrocaFragment(new fgmConElevador());
                                    } else if (strTela.equals("Cadastro Clientes")) {
                                        // Limpar Variáveis
                                        fgmCadCliente.CodCliente = 0;
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strCodClientes = "Vazio";
                                        modFuncoes.TagClientes = "Cliente";
                                        fgmCadCliente.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCliente";
                                        TrocaFragment(new fgmCadCliente());
                                    } else if (strTela.equals("Consulta Produtos")) {
                                        modFuncoes.strTelaAtual = "fgmProduto";
                                        // TagProdutos is set to "ConProduto" so that fgmProduto,
                                        // which shares this static, sees it when it is created.
                                        modFuncoes.TagProdutos = "ConProduto";
                                        TrocaFragment(new fgmProduto());
                                    } else if (strTela.equals("Funcionário")) {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else if (strTela.equals("Sair")) {
                                        msgSair();
                                    } else if (strTela.equals("Política de Privacidade")) {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    }
                                }
                            }else{
                                if (!modFuncoes.NomeEmpresa.contains("CASA DO ÓLEO")) {
                                    if (strTela.equals("Lista Pedidos")) {
                                        modFuncoes.TagPedido = "Consultar";
                                        modFuncoes.strTelaAtual = "fgmConPedido";
                                        TrocaFragment(new fgmConPedido());
                                    } else if (strTela.equals("Cadastro Pedidos")) {
                                        modFuncoes.strCodCliPedido = "Vazio";
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strProdutosPedido = "Vazio";
                                        modFuncoes.strObservacaoPedido = "";
                                        modFuncoes.strNomeClienteAlt = "Vazio";
                                        modFuncoes.strListaPedido = "Vazio";
                                        modFuncoes.strObsPedido = "Vazio";
                                        modFuncoes.strPlacaPedido = "Vazio";
                                        modFuncoes.strCodCarros = "Vazio";
                                        modFuncoes.strCodigoPedido = "Vazio";
                                        modFuncoes.TagPedido = "Cadastrar";
                                        modFuncoes.strTelaAtual = "fgmCadPedido";
                                        TrocaFragment(new fgmCadPedido());
                                    } else if (strTela.equals("Cadastro Clientes")) {
                                        // Limpar Variáveis
                                        fgmCadCliente.CodCliente = 0;
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strCodClientes = "Vazio";
                                        modFuncoes.TagClientes = "Cliente";
                                        fgmCadCliente.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCliente";
                                        TrocaFragment(new fgmCadCliente());
                                    } else if (strTela.equals("Alterar Valor")) {
                                        fgmAltProduto.strCodProd = "Vazio";
                                        modFuncoes.strTelaAtual = "fgmAltProduto";
                                        TrocaFragment(new fgmAltProduto());
                                    } else if (strTela.equals("Funcionário")) {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else if (strTela.equals("Relatório Caixa")) {
                                        modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                        TrocaFragment(new fgmCaixaTotal());
                                    } else if (strTela.equals("Relatório Desempenho")) {
                                        modFuncoes.strTelaAtual = "fgmDesempenho";
                                        TrocaFragment(new fgmDesempenho());
                                    } else if (strTela.equals("Sair")) {
                                        msgSair();
                                    } else if (strTela.equals("Política de Privacidade")) {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    } else if (strTela.equals("Inventário")) {
                                        modFuncoes.strTelaAtual = "fgmInventario";
                                        modFuncoes.strCodProdInventario = "Vazio";
                                        modFuncoes.strQtdProdInventario = "Vazio";
                                        modFuncoes.strDataInventario = "Vazio";
                                        TrocaFragment(new fgmInventario());
                                    }
                                } else {
                                    if (strTela.equals("Lista Elevadores")) {
                                        modFuncoes.strTelaAtual = "fgmConElevador";
                                        TrocaFragment(new fgmConElevador());
                                    } else if (strTela.equals("Cadastro Clientes")) {
                                        // Limpar Variáveis
                                        fgmCadCliente.CodCliente = 0;
                                        modFuncoes.bolCarregarCli = false;
                                        modFuncoes.strCodClientes = "Vazio";
                                        modFuncoes.TagClientes = "Cliente";
                                        fgmCadCliente.Cadastrar = "Cadastrar";

                                        modFuncoes.strTelaAtual = "fgmCadCliente";
                                        TrocaFragment(new fgmCadCliente());
                                    } else if (strTela.equals("Consulta Produtos")) {
                                        modFuncoes.strTelaAtual = "fgmProduto";
                                        modFuncoes.TagProdutos = "ConProduto";
                                        TrocaFragment(new fgmProduto());
                                    } else if (strTela.equals("Alterar Valor")) {
                                        fgmAltProduto.strCodProd = "Vazio";
                                        modFuncoes.strTelaAtual = "fgmAltProduto";
                                        TrocaFragment(new fgmAltProduto());
                                    } else if (strTela.equals("Funcionário")) {
                                        modFuncoes.strTelaAtual = "fgmFuncionario";
                                        TrocaFragment(new fgmFuncionario());
                                    } else if (strTela.equals("Relatório Caixa")) {
                                        modFuncoes.strTelaAtual = "fgmCaixaTotal";
                                        TrocaFragment(new fgmCaixaTotal());
                                    } else if (strTela.equals("Sair")) {
                                        msgSair();
                                    } else if (strTela.equals("Política de Privacidade")) {
                                        modFuncoes.strTelaAtual = "fgmPoliticaPrivacidade";
                                        TrocaFragment(new fgmPoliticaPrivacidade());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception raised while handling a tap, including from a target
                        // fragment's constructor or from the transaction, is shown to the user as
                        // an alert with the exception text.
                        Funcoes.Alerta(getActivity(), e.toString());
                    }
                }
            });

            // Order matters: clear, refill, then bind. Binding before refilling would show an
            // empty grid, and refilling without clearing would repeat buttons. Failures here are
            // swallowed so the header still loads.
            try {
                LimparMsg();
                CarregarItem();
                CarregarBotao();
            } catch (Exception ignored) {
            }

            // Logo and header are loaded after the menu; an exception in Logo() is already caught
            // inside it, and one escaping CarregarConfig is ignored here.
            try {
                Logo();
                CarregarConfig();
            } catch (Exception ignored) {
            }

            // The action bar title shows modFuncoes.NomeFunc; getActionBar() returns null when the
            // activity has no action bar, and the resulting exception goes to the outer catch.
            getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
        } catch (Exception e1) {
            // Failures in the view setup are reported as an alert and the inflated view is still
            // returned, possibly with the menu unbound.
            Funcoes.Alerta(getActivity(), e1.toString());
            // The early return skips the picClear decode below, so modFuncoes.picClear keeps
            // whatever value it had.
            return view;
        }

        try{
            // Decodes the clear_img drawable into the shared static modFuncoes.picClear on every
            // onCreateView; a decoding failure is ignored and leaves the previous value.
            modFuncoes.picClear = BitmapFactory.decodeResource(getResources(), R.drawable.clear_img);
        }catch (Exception ignored){

        }
        // The view is returned whether or not the menu, header or image steps succeeded.
        return view;
    }

}
